package com.zalnofen.dreammarket;

import android.app.Activity;

import com.zalnofen.dreammarket.event.Flag;
import com.zalnofen.dreammarket.packages.LoginHelper;

/**
 * 登录页面
 */

@org.b.a.k(a = R.layout.act_login)
public class LoginActivity extends Activity {

    @org.b.a.f
    LoginHelper loginHelper;

    /**
     * The registration made here is undone in onDestroy. Both calls must stay paired.
     */
    @org.b.a.c_2
    void setupLogin() {
        loginHelper.initLogin(this);

        de.greenrobot.event.c.a().a(this);
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.c.a().d(this);

        super.onDestroy();
    }

    /**
     * Receives Flag events after registration in setupLogin. Only a true value closes the screen.
     */
    public void onEventMainThread(Flag event) {
        if (event.getValue()) {
            finish();
        }
    }

    /**
     * Every close path, including one triggered by a Flag event, gets the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.none, R.anim.slide_out_from_bottom);
    }

    @org.b.a.i(a = R.id.login_close)
    void onCloseClick() {
        finish();
    }

    @org.b.a.i(a = R.id.login_qq)
    void onQqLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.QQ);
    }

    @org.b.a.i(a = R.id.login_tencent)
    void onTencentLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.TENCENT);
    }

    @org.b.a.i(a = R.id.login_sina)
    void onSinaLoginClick() {
        loginHelper.showLoading(com.umeng.socialize.bean.h.SINA);
    }

}
