package com.zalnofen.dreammarket.packages;

/**
 * Runs the base onLoginFailed on the main thread, which dismisses the dialog and shows a toast.
 */
class DismissRunnable implements Runnable {
    final HandlerLoginHelper target;

    DismissRunnable(HandlerLoginHelper handlerLoginHelper) {
        this.target = handlerLoginHelper;
    }

    @Override
    public void run() {
        HandlerLoginHelper.dispatchLoginFailed(this.target);
    }
}
