package com.zalnofen.dreammarket;

/**
 * Carries a page response or its error into fragment.onAppsLoaded. Both are fixed when it is
 * constructed.
 */
class RankResultRunnable
        implements Runnable {

    final RankFragment_ fragment;

    private final retrofit.RetrofitError error;

    private final com.zalnofen.dreammarket.api.ApiPageResponse response;

    RankResultRunnable(RankFragment_ fragment, com.zalnofen.dreammarket.api.ApiPageResponse response, retrofit.RetrofitError error) {
        this.fragment = fragment;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        RankFragment_.accessSuperOnAppsLoaded(fragment, response, error);
    }

}
