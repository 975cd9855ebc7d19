/*
 * Builds an AppCheckableAdapter from a context given directly. newInstance and setContext both
 * copy it into the inherited context field, which AppRankItemHolder.create receives when getView
 * needs a new row.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class AppCheckableAdapterWithContext extends AppCheckableAdapter {

    private Context injectedContext;

    private AppCheckableAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static AppCheckableAdapterWithContext newInstance(Context context) {
        return new AppCheckableAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
