/*
 * Subclass of LoginHelper that does its thread switching by hand. onLoginFailed and onLoginResult
 * are posted to a Handler on the main looper, the latter after 100 ms, and doLogin submits a
 * LoginTask to BackgroundExecutor. The posted runnables call back through the static run* methods
 * into private wrappers, which run the base LoginHelper bodies that do the real work. Instances
 * come only from create.
 */
package com.zalnofen.dreammarket.packages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnofen.dreammarket.api.ApiPostResponse;
import com.zalnofen.dreammarket.bean.User;

import org.androidannotations.api.BackgroundExecutor;

public final class HandlerLoginHelper extends LoginHelper {
    private Context context;
    private Handler handler;

    // Let the posted runnables run the base implementations.
    static void runOnLoginFailed(HandlerLoginHelper helper) {
        helper.superOnLoginFailed();
    }

    static void runOnLoginResult(HandlerLoginHelper helper, ApiPostResponse<User> response) {
        helper.superOnLoginResult(response);
    }

    static void runDoLogin(HandlerLoginHelper helper) {
        helper.superDoLogin();
    }

    private HandlerLoginHelper(Context context) {
        // The main looper makes posted callbacks run on the UI thread, where the base methods use
        // the dialog and toasts.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.initialize();
    }

    public static HandlerLoginHelper create(Context context) {
        return new HandlerLoginHelper(context);
    }

    private void initialize() {

    }

    public void setContext(Context context) {
        this.context = context;
        this.initialize();
    }

    @Override
    public void onLoginFailed() {
        this.handler.post(new LoginFailedRunnable(this));
    }

    @Override
    public void onLoginResult(ApiPostResponse<User> resp) {
        // The 100 ms delay matches the delay declared on the base method's @UiThread annotation.
        this.handler.postDelayed(new LoginResultRunnable(this, resp), 100L);
    }

    @Override
    public void doLogin() {
        BackgroundExecutor.execute(new LoginTask(this, "", 0, ""));
    }

    private void superOnLoginFailed() {
        super.onLoginFailed();
    }

    private void superOnLoginResult(ApiPostResponse<User> resp) {
        super.onLoginResult(resp);
    }

    private void superDoLogin() {
        super.doLogin();
    }
}
