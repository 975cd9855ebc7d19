/*
 * Builds a PackageInfoAdapter from a context given directly. newInstance and setContext copy it
 * into the inherited context field, which InflatingAppUninstallItemView.create receives when new
 * rows are needed.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class PackageInfoAdapterWithContext extends PackageInfoAdapter {

    private Context injectedContext;

    private PackageInfoAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static PackageInfoAdapterWithContext newInstance(Context context) {
        return new PackageInfoAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
