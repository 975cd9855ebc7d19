/*
 * Builds an AppSpecialAdapter from a context given directly. newInstance and setContext copy it
 * into the inherited context field, which getView passes to SpecialItemViewInjected.create for new
 * rows.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppSpecialAdapterWithContext extends AppSpecialAdapter {

    private Context injectedContext;

    private AppSpecialAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static AppSpecialAdapterWithContext newInstance(Context context) {
        return new AppSpecialAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
