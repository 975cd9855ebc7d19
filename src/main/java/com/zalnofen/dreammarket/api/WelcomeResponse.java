package com.zalnofen.dreammarket.api;

import com.zalnofen.dreammarket.bean.AppConfig;
import com.zalnofen.dreammarket.bean.AppSearchKeyword;

import java.util.List;

/** What the splash screen loads: the app settings and the search keywords. */
public class WelcomeResponse {
    private AppConfig config;
    private List<AppSearchKeyword> keywords;

    public AppConfig getConfig() { return config; }
    public List<AppSearchKeyword> getKeywords() { return keywords; }
}
