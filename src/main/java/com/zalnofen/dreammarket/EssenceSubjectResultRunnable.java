package com.zalnofen.dreammarket;

/**
 * Carries a subject result or its error into the fragment's onSubjectLoaded body, so both travel together as
 * one Runnable.
 */
class EssenceSubjectResultRunnable
        implements Runnable {

    final EssenceFragment_ fragment;

    private final retrofit.RetrofitError error;

    private final com.zalnofen.dreammarket.api.AppSubjectResult result;

    private final int requestPage;

    EssenceSubjectResultRunnable(EssenceFragment_ fragment, com.zalnofen.dreammarket.api.AppSubjectResult result, retrofit.RetrofitError error, int requestPage) {
        this.fragment = fragment;
        this.result = result;
        this.error = error;
        this.requestPage = requestPage;
    }

    @Override
    public void run() {
        EssenceFragment_.runOnSubjectLoaded(fragment, result, error, requestPage);
    }

}
