/*
 * Carries a fetch result, either an App or a RetrofitError, and hands both unchanged to
 * AppDetailActivity_.runOnAppLoaded when run.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.bean.App;

import retrofit.RetrofitError;

class AppDetailLoadedRunnable implements Runnable {
    final AppDetailActivity_ activity;
    private final App app;
    private final RetrofitError error;

    AppDetailLoadedRunnable(AppDetailActivity_ activity, App app, RetrofitError error) {
        this.activity = activity;
        this.app = app;
        this.error = error;
    }

    @Override
    public void run() {
        AppDetailActivity_.runOnAppLoaded(activity, app, error);
    }
}
