/*
 * Carries the special's apps response and its RetrofitError, and on run passes both to
 * SpecialDetailActivity_.runOnAppsLoaded for the stored activity.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.SpecialAppsResponse;

import retrofit.RetrofitError;

class SpecialDetailAppsRunnable implements Runnable {
    final SpecialDetailActivity_ activity;
    private final SpecialAppsResponse response;
    private final RetrofitError error;

    SpecialDetailAppsRunnable(SpecialDetailActivity_ specialDetailActivity, SpecialAppsResponse appsResponse, RetrofitError retrofitError) {
        activity = specialDetailActivity;
        response = appsResponse;
        error = retrofitError;
    }

    @Override
    public void run() {
        SpecialDetailActivity_.runOnAppsLoaded(activity, response, error);
    }
}
