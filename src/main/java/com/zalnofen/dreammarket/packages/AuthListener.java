/*
 * Handles the four authorization callbacks that LoginHelper.authorize registers, updating the
 * helper's shared progress dialog. On a result with a non-empty "uid", it starts the Social record
 * that UserInfoListener completes before login.
 */
package com.zalnofen.dreammarket.packages;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnofen.dreammarket.bean.Social;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthListener implements SocializeListeners.UMAuthListener {
    final LoginHelper helper;

    AuthListener(LoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void b(h platform) {
        helper.progressDialog.setMessage("正在等待授权...");
        helper.progressDialog.show();
    }

    @Override
    public void a(Bundle bundle, h platform) {
        // A missing bundle or an empty uid counts as failure: the dialog is closed and a retry
        // toast is shown.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
            helper.progressDialog.setMessage("授权成功，正在登陆中，请稍等...");
            helper.progressDialog.show();

            helper.social = new Social();
            // This is the platform code sent to the login API: TENCENT maps to 2, SINA to 3, and
            // any other platform keeps the default 1.
            int pf = 1;
            switch (platform) {
                case TENCENT:
                    pf = 2;
                    break;
                case SINA:
                    pf = 3;
                    break;
            }
            helper.social.setPlatform(pf);
            helper.social.setUid(bundle.getString("uid"));

            // The profile request continues the chain; UserInfoListener reaches helper through
            // this listener to fill in the nick and avatar and then call doLogin.
            helper.socialService.a(helper.activity, platform,
                    new UserInfoListener(this));

        } else {
            helper.progressDialog.dismiss();
            Toast.makeText(helper.activity, "授权失败,请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(h platform) {
        helper.progressDialog.dismiss();
        Toast toast = Toast.makeText(helper.activity, "您取消了登陆！", Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void a(com.umeng.socialize.a.a_2 error, h platform) {
        helper.progressDialog.dismiss();
    }
}
