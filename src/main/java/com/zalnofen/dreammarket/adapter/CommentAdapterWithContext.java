/*
 * Builds a CommentAdapter from a context given directly. newInstance and setContext copy it into
 * the inherited context field, and getView uses that field when it creates rows.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

public final class CommentAdapterWithContext extends CommentAdapter {

    private Context injectedContext;

    private CommentAdapterWithContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

    public static CommentAdapterWithContext newInstance(Context context) {
        return new CommentAdapterWithContext(context);
    }

    private void injectContext() {
        context = injectedContext;
    }

    public void setContext(Context context) {
        this.injectedContext = context;
        injectContext();
    }

}
