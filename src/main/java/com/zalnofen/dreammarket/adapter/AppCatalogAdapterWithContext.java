/*
 * Builds an AppCatalogAdapter from a context given directly. Both the constructor and setContext
 * copy the stored context into the inherited context field, which is the one getView passes to
 * AppCatalogItemViewInjected.create.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppCatalogAdapterWithContext extends AppCatalogAdapter {

    private Context injectedContext;

    private AppCatalogAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static AppCatalogAdapterWithContext newInstance(Context context) {
        return new AppCatalogAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
