package com.zalnofen.dreammarket.bean;

/** A suggested search keyword. */
public class AppSearchKeyword {
    private String keyword;

    public String getKeyword() { return keyword; }
}
