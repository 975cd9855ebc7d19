/*
 * Holds a raw List result or a RetrofitError and passes both, unchanged, to the fragment's
 * onCatalogsLoaded when run.
 */
package com.zalnofen.dreammarket;

import java.util.List;

import retrofit.RetrofitError;

class CatalogListLoadedRunnable implements Runnable {
    final CatalogListFragment_ fragment;
    private final List list;
    private final RetrofitError error;

    CatalogListLoadedRunnable(CatalogListFragment_ fragment, List list, RetrofitError error) {
        this.fragment = fragment;
        this.list = list;
        this.error = error;
    }

    @Override
    public void run() {
        fragment.onCatalogsLoaded(list, error);
    }
}
