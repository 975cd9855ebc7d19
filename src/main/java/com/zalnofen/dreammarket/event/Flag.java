package com.zalnofen.dreammarket.event;

/** Posted when a user signs in (true) or out (false). */
public class Flag {
    private final boolean value;

    public Flag(boolean value) {
        this.value = value;
    }

    public boolean getValue() { return value; }
}
