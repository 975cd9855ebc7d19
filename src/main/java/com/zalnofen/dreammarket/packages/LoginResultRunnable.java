/*
 * Carries a login response from HandlerLoginHelper.onLoginResult to its handler. When run, it
 * passes the stored response to the base LoginHelper result handling, which checks it and may save
 * the user.
 */
package com.zalnofen.dreammarket.packages;

import com.zalnofen.dreammarket.api.ApiPostResponse;
import com.zalnofen.dreammarket.bean.User;

class LoginResultRunnable implements Runnable {
    final HandlerLoginHelper target;
    private final ApiPostResponse<User> response;

    LoginResultRunnable(HandlerLoginHelper handlerLoginHelper, ApiPostResponse<User> apiPostResponse) {
        target = handlerLoginHelper;
        this.response = apiPostResponse;
    }

    @Override
    public void run() {
        HandlerLoginHelper.runOnLoginResult(this.target, this.response);
    }
}
