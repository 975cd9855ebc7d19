/*
 * Builds an AppListWithRecommendAdapter from a context given directly. The parent constructor
 * receives the context but does not keep it, so the context is then copied into the inherited
 * context field that getView uses. setContext replaces it the same way.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppListWithRecommendAdapterWithContext extends AppListWithRecommendAdapter {

    private Context injectedContext;

    private AppListWithRecommendAdapterWithContext(Context context) {
        super(context);
        this.injectedContext = context;
        injectContext();
    }

    public static AppListWithRecommendAdapterWithContext newInstance(Context context) {
        return new AppListWithRecommendAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
