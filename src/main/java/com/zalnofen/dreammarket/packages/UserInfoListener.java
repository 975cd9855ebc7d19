/*
 * Receives the social profile after authorization. On status 200 with a non-null map, it copies
 * the avatar and nick into the helper's Social and then starts doLogin; any other outcome closes
 * the dialog and shows a retry toast.
 */
package com.zalnofen.dreammarket.packages;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener {
    final AuthListener authListener;

    UserInfoListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // A missing key stores an empty string, so both fields are set before doLogin runs.
            if (info.containsKey("profile_image_url")) {
                authListener.helper.social.setAvatar(info.get("profile_image_url").toString());
            } else {
                authListener.helper.social.setAvatar("");
            }
            if (info.containsKey("screen_name")) {
                authListener.helper.social.setNick(info.get("screen_name").toString());
            } else {
                authListener.helper.social.setNick("");
            }

            authListener.helper.doLogin();
        } else {
            authListener.helper.progressDialog.dismiss();
            Toast.makeText(authListener.helper.activity, "授权失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
