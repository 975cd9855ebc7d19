/*
 * Holds the parsed answer of getAppsBySpecial; with only getters, its two fields are set by the
 * Gson parser through reflection.
 */
package com.zalnofen.dreammarket.api;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppSpecial;

import java.util.List;

/** A special with its apps. */
public class SpecialAppsResponse {
    private AppSpecial special;
    private List<App> apps;

    public AppSpecial getSpecial() { return special; }
    public List<App> getApps() { return apps; }
}
