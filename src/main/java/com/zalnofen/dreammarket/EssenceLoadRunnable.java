package com.zalnofen.dreammarket;

/**
 * Wraps the fragment's refreshAdapter body as a Runnable and holds no other state.
 */
class EssenceLoadRunnable
        implements Runnable {

    final EssenceFragment_ fragment;

    EssenceLoadRunnable(EssenceFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EssenceFragment_.runRefreshAdapter(fragment);
    }

}
