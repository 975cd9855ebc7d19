/*
 * Carries an upgrade list and a RetrofitError, and on run passes both to onUpgradeAppsLoaded on
 * the stored fragment.
 */
package com.zalnofen.dreammarket;

import java.util.List;

import retrofit.RetrofitError;

class UpgradeResultRunnable implements Runnable {
    final UpgradeFragment_ fragment;
    private final List list;
    private final RetrofitError error;

    UpgradeResultRunnable(UpgradeFragment_ upgradeFragment, List upgradeList, RetrofitError retrofitError) {
        fragment = upgradeFragment;
        list = upgradeList;
        error = retrofitError;
    }

    @Override
    public void run() {
        fragment.onUpgradeAppsLoaded(list, error);
    }
}
