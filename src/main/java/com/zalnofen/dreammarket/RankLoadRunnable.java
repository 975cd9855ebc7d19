package com.zalnofen.dreammarket;

/**
 * Wraps the fragment's notifyDataChanged body as a Runnable and holds no other state.
 */
class RankLoadRunnable
        implements Runnable {

    final RankFragment_ fragment;

    RankLoadRunnable(RankFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RankFragment_.runNotifyDataChanged(fragment);
    }

}
