/*
 * Builds a StickyAppRecommendAdapter from a context given directly. newInstance and setContext
 * copy it into the inherited context field, which both getView and getHeaderView use to create
 * their views.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class StickyAppRecommendAdapterWithContext extends StickyAppRecommendAdapter {

    private Context injectedContext;

    private StickyAppRecommendAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static StickyAppRecommendAdapterWithContext newInstance(Context context) {
        return new StickyAppRecommendAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
