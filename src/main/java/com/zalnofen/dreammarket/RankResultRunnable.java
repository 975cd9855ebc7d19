/*
 * Bundles a page response, its RetrofitError and the page number that was requested, and hands
 * them with the fragment to RankFragment_.runOnAppsLoaded when run. Keeping requestPage with the
 * result ties it to the page asked for, whatever page the fragment holds by the time this runs.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPageResponse;

import retrofit.RetrofitError;

class RankResultRunnable
        implements Runnable {

    final RankFragment_ fragment;

    private final RetrofitError error;

    private final ApiPageResponse response;

    private final int requestPage;

    RankResultRunnable(RankFragment_ fragment, ApiPageResponse response, RetrofitError error, int requestPage) {
        this.fragment = fragment;
        this.response = response;
        this.error = error;
        this.requestPage = requestPage;
    }

    @Override
    public void run() {
        RankFragment_.runOnAppsLoaded(fragment, response, error, requestPage);
    }

}
