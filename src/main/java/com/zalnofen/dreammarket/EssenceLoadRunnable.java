package com.zalnofen.dreammarket;

/**
 * Wraps fragment.loadEssence as a Runnable and holds no other state.
 */
class EssenceLoadRunnable
        implements Runnable {

    final EssenceFragment_ fragment;

    EssenceLoadRunnable(EssenceFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadEssence();
    }

}
