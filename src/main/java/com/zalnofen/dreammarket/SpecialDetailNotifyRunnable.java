/*
 * Runnable that calls SpecialDetailActivity_.runNotifyAdapter for the stored activity, refreshing
 * its list rows.
 */
package com.zalnofen.dreammarket;

class SpecialDetailNotifyRunnable implements Runnable {
    final SpecialDetailActivity_ activity;

    SpecialDetailNotifyRunnable(SpecialDetailActivity_ specialDetailActivity) {
        activity = specialDetailActivity;
    }

    @Override
    public void run() {
        SpecialDetailActivity_.runNotifyAdapter(activity);
    }
}
