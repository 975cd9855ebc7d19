package com.zalnofen.dreammarket.bean;

/** The app settings the welcome call sends; the code reads none of them yet. */
public class AppConfig {
}
