package com.zalnofen.dreammarket;

/**
 * Wraps the fragment's refreshAdapter body as a Runnable and holds no other state.
 */
class EssenceRefreshAdapterRunnable
        implements Runnable {

    final EssenceFragment_ fragment;

    EssenceRefreshAdapterRunnable(EssenceFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EssenceFragment_.runRefreshAdapter(fragment);
    }

}
