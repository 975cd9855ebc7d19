/*
 * Base activity that, in onCreate, sets up the context, the shared ApiClient service and a toast
 * helper for subclasses, and can apply a stored transition animation when finishing.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.util.ToastHelper;

public class BaseActivity extends Activity {

    protected Context context;
    protected ApiService apiService;
    protected ToastHelper toastHelper;
    private int enterAnim;
    private int exitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        apiService = ApiClient.getInstance().getService();
        toastHelper = new ToastHelper(this);
    }

    protected void setTransitionAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    @Override
    public void finish() {
        super.finish();
        // Both ids must be set and nonzero; with the default of 0 the platform's own finish
        // transition is kept.
        if (enterAnim != 0 && exitAnim != 0)
            overridePendingTransition(enterAnim, exitAnim);
    }

}
