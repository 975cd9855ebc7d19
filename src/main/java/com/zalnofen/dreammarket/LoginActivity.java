/*
 * Sign-in screen with close, QQ, Tencent and Sina buttons. Each provider button asks LoginHelper
 * to show its loading state for that platform. The helper is set up once the views exist, and the
 * activity registers on the default EventBus so that a Flag event with a true value closes it.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;

import com.zalnofen.dreammarket.event.Flag;
import com.zalnofen.dreammarket.packages.LoginHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 登录页面
 */

@EActivity(value = R.layout.act_login)
public class LoginActivity extends Activity {

    @Bean
    LoginHelper loginHelper;

    @AfterViews
    void setupLogin() {
        loginHelper.initLogin(this);

        // Matched by the unregister in onDestroy, so events stop reaching the screen once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(Flag event) {
        if (event.getValue()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The exit animation is set inside finish itself, so closing by the button or by a Flag
        // event both slide the screen out downward.
        overridePendingTransition(R.anim.none, R.anim.slide_out_from_bottom);
    }

    @Click(value = R.id.login_close)
    void onCloseClick() {
        finish();
    }

    @Click(value = R.id.login_qq)
    void onQqLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.QQ);
    }

    @Click(value = R.id.login_tencent)
    void onTencentLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.TENCENT);
    }

    @Click(value = R.id.login_sina)
    void onSinaLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.SINA);
    }

}
