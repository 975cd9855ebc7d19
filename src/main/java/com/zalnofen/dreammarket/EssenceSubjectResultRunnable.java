package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.AppSubjectResult;

import retrofit.RetrofitError;

/**
 * Carries a subject result or its error into the fragment's onSubjectLoaded body, so both travel together as
 * one Runnable.
 */
class EssenceSubjectResultRunnable
        implements Runnable {

    final EssenceFragment_ fragment;

    private final RetrofitError error;

    private final AppSubjectResult result;

    private final int requestPage;

    EssenceSubjectResultRunnable(EssenceFragment_ fragment, AppSubjectResult result, RetrofitError error, int requestPage) {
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
