/*
 * Opens the main screen, then finishes the splash activity so it is not left behind.
 */
package com.zalnofen.dreammarket;

class WelcomeEnterRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeEnterRunnable(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        MainActivity_.createIntentBuilder(activity.context).start();
        activity.finish();
    }
}
