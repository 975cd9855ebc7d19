package com.zalnofen.dreammarket;

/**
 * Runnable that redraws the special's list through notifyAdapter.
 */
class SpecialDetailPageRunnable implements Runnable {
    final SpecialDetailActivity_ activity;

    SpecialDetailPageRunnable(SpecialDetailActivity_ specialDetailActivity) {
        activity = specialDetailActivity;
    }

    @Override
    public void run() {
        SpecialDetailActivity_.runNotifyAdapter(activity);
    }
}
