package com.zalnofen.dreammarket.download;

import android.content.Context;

//Context get and set
public class AppContext {
    /**
     * Starts as null. getContext returns null until setContext is called, and afterwards returns
     * whatever was set last.
     */
    private static Context context = null;

    /**
     * get context
     */
    public static Context getContext() {
        return context;
    }//getContext() end

    /**
     * set context
     */
    public static void setContext(Context cont) {
        AppContext.context = cont;
    }//setContext() end
}//Class end
