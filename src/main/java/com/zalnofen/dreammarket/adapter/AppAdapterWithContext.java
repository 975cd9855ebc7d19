/*
 * Builds an AppAdapter around a context passed in directly. newInstance stores the context and
 * copies it into the inherited context field that getView uses for new rows. setContext later
 * swaps it the same way.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppAdapterWithContext extends AppAdapter {

    private Context injectedContext;

    private AppAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static AppAdapterWithContext newInstance(Context context) {
        return new AppAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
