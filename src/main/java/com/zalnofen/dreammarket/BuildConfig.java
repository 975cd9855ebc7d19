package com.zalnofen.dreammarket;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
