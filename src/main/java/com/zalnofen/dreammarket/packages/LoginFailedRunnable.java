/*
 * Posted by HandlerLoginHelper.onLoginFailed; when run, it calls the base LoginHelper failure
 * handling on the handler's thread.
 */
package com.zalnofen.dreammarket.packages;

class LoginFailedRunnable implements Runnable {
    final HandlerLoginHelper target;

    LoginFailedRunnable(HandlerLoginHelper handlerLoginHelper) {
        this.target = handlerLoginHelper;
    }

    @Override
    public void run() {
        HandlerLoginHelper.runOnLoginFailed(this.target);
    }
}
