// Stand-in for the umeng social SDK's QQ sign-in handler (obfuscated name e); the app only registers it with the service's config.
package com.umeng.socialize.sso;

import android.app.Activity;

public class e extends SignInHandler {
    public e(Activity activity, String appId, String appKey) {
    }
}
