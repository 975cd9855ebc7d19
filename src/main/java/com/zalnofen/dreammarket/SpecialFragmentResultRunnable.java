/*
 * Carries a specials page response and its RetrofitError, and on run passes both unchanged to
 * SpecialFragment_.runOnSpecialsLoaded for the stored fragment.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPageResponse;

import retrofit.RetrofitError;

class SpecialFragmentResultRunnable implements Runnable {
    final SpecialFragment_ fragment;
    private final ApiPageResponse response;
    private final RetrofitError error;

    SpecialFragmentResultRunnable(SpecialFragment_ specialFragment, ApiPageResponse pageResponse, RetrofitError retrofitError) {
        fragment = specialFragment;
        response = pageResponse;
        error = retrofitError;
    }

    @Override
    public void run() {
        SpecialFragment_.runOnSpecialsLoaded(fragment, response, error);
    }
}
