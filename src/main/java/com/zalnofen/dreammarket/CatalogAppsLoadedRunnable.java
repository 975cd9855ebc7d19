/*
 * Holds one page response or a RetrofitError and passes both to the activity's onAppsLoaded when
 * run; onAppsLoaded treats a non-null error as failure and ignores the response.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPageResponse;

import retrofit.RetrofitError;

class CatalogAppsLoadedRunnable implements Runnable {
    final CatalogAppsActivity_ activity;
    private final ApiPageResponse response;
    private final RetrofitError error;

    CatalogAppsLoadedRunnable(CatalogAppsActivity_ activity, ApiPageResponse response, RetrofitError error) {
        this.activity = activity;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        activity.onAppsLoaded(response, error);
    }
}
