/*
 * Carries one comments page response and its RetrofitError, and when run passes both unchanged to
 * AppCommentsActivity_.runOnCommentsLoaded for the stored activity.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPageResponse;

import retrofit.RetrofitError;

class AppCommentsPageRunnable implements Runnable {
    final AppCommentsActivity_ activity;
    private final ApiPageResponse response;
    private final RetrofitError error;

    AppCommentsPageRunnable(AppCommentsActivity_ appCommentsActivity, ApiPageResponse pageResponse, RetrofitError retrofitError) {
        activity = appCommentsActivity;
        response = pageResponse;
        // Either value may be null, and run forwards them without checking.
        error = retrofitError;
    }

    @Override
    public void run() {
        AppCommentsActivity_.runOnCommentsLoaded(activity, response, error);
    }
}
