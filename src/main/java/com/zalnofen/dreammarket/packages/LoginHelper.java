/*
 * Drives social login, and initLogin must run first to set up the activity, dialog, API service,
 * session and socialService. showLoading then starts authorization with an AuthListener, which
 * with UserInfoListener fills the shared social fields and calls doLogin. doLogin sends those
 * fields to apiService.login off the UI thread and hands the response to onLoginResult, or a
 * failure to onLoginFailed. Those two update the dialog and toast, and a successful user is saved
 * in UserSession.
 */
package com.zalnofen.dreammarket.packages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPostResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.Social;
import com.zalnofen.dreammarket.bean.User;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.sso.s;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Background;

@EBean
public class LoginHelper {

    UMSocialService socialService;
    Activity activity;
    ProgressDialog progressDialog;
    Social social;
    private ApiService apiService;
    private UserSession session;

    public void initLogin(Activity activity) {
        this.activity = activity;
        this.apiService = ApiClient.getInstance().getService();
        this.session = UserSession.getInstance();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("正在登陆中，请稍等...");

        // socialService is set up only on the first initLogin; later calls, even with another
        // activity, reuse it.
        if (socialService == null) {
            socialService = com.umeng.socialize.controller.d.a("com.umeng.login",
                    com.umeng.socialize.bean.g.SOCIAL);
            socialService.c().a(new s());
            socialService.c().a(new com.umeng.socialize.sso.e(activity, null, null));
            socialService.c().a(new n());
        }
    }

    public void showLoading(h platform) {
        this.progressDialog.setMessage("正在加载登录组件，请稍等...");
        this.progressDialog.show();

        this.authorize(platform);
    }

    private void authorize(h platform) {
        socialService.a(activity, platform, new AuthListener(this));
    }


    @Background
    void doLogin() {
        try {
            // Needs social's uid and platform from AuthListener and its nick and avatar from
            // UserInfoListener; any exception thrown here goes to onLoginFailed.
            ApiPostResponse<User> resp = apiService.login(social.getUid(), social.getPlatform(),
                    social.getNick(), social.getAvatar());
            onLoginResult(resp);
        } catch (Exception e) {
            e.printStackTrace();
            onLoginFailed();
        }
    }

    @UiThread
    void onLoginFailed() {
        progressDialog.dismiss();
        Toast.makeText(this.activity, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
    }

    @UiThread(delay = 100)
    void onLoginResult(ApiPostResponse<User> resp) {
        progressDialog.dismiss();
        // Checks run in order: a null response, then a code of 0 (which shows "登录失败：" followed by
        // the error text), then a null result. Only a response that passes all three is saved to
        // the session, which also posts the logged-in event.
        if (resp == null) {
            Toast.makeText(this.activity, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
        } else if (resp.getCode() == 0) {
            Toast.makeText(this.activity, "登录失败：" + resp.getError(), Toast.LENGTH_SHORT).show();
        } else if (resp.getResult() == null) {
            Toast.makeText(this.activity, "与服务器通信出现异常，请重试！", Toast.LENGTH_SHORT).show();
        } else {
            session.saveUser(resp.getResult());
            Toast.makeText(this.activity, "登录成功", Toast.LENGTH_SHORT).show();
        }
    }
}
