// Stand-in for a umeng social SDK sign-in handler (obfuscated name u) that the app adds to the whole SDK with e().
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

public class u extends SignInHandler {
    public u(Activity activity, String appId, String appKey) {
    }

    /** Adds this handler to the SDK-wide config. */
    public void e() {
        UMSocialService.SDK_CONFIG.a(this);
    }
}
