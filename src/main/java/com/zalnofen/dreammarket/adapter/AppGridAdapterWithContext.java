/*
 * Builds an AppGridAdapter from a context given directly. newInstance and setContext copy it into
 * the inherited context field, and getView uses that field when it creates new rows.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppGridAdapterWithContext extends AppGridAdapter {

    private Context injectedContext;

    private AppGridAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static AppGridAdapterWithContext newInstance(Context context) {
        return new AppGridAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
