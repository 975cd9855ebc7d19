/*
 * Subclasses AppRecommendPageAdapter and keeps a context in its own private field. init has an
 * empty body, so setContext only replaces the stored reference. Page views still take their
 * context from the container.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppRecommendPageAdapter_ extends AppRecommendPageAdapter {

    private Context context;

    private AppRecommendPageAdapter_(Context context) {
        this.context = context;
        init();
    }

    public static AppRecommendPageAdapter_ newInstance(Context context) {
        return new AppRecommendPageAdapter_(context);
    }

    private void init() {
    }

    public void setContext(Context context) {
        this.context = context;
        init();
    }

}
