// Stand-in for the umeng social SDK's service. No platform is contacted: signing in with a platform gives a user
// id made from that platform, and the profile call answers with a profile made from that id. Callbacks are posted
// to the main looper, as they update the UI.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {

    /** The service's sign-in handlers; a(handler) adds one. */
    public static class Config {
        final List<com.umeng.socialize.sso.SignInHandler> handlers = new ArrayList<>();

        public synchronized void a(com.umeng.socialize.sso.SignInHandler handler) {
            handlers.add(handler);
        }
    }

    /** Handlers added to the whole SDK (sso.u.e()). */
    public static final Config SDK_CONFIG = new Config();

    private final Config config = new Config();
    private final Map<h, String> uids = new EnumMap<>(h.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    public Config c() {
        return config;
    }

    /** Signs in with the platform: the listener gets "uid" (made from the platform) in a Bundle. */
    public void a(Activity activity, final h platform, final UMAuthListener listener) {
        main.post(() -> {
            listener.b(platform);
            String uid = "stub-" + platform.name().toLowerCase(Locale.ROOT);
            synchronized (uids) {
                uids.put(platform, uid);
            }
            Bundle values = new Bundle();
            values.putString("uid", uid);
            listener.a(values, platform);
        });
    }

    /** Profile of the user signed in with the platform: status 200 with nick and avatar, or 401 and null if none is. */
    public void a(Activity activity, final h platform, final UMDataListener listener) {
        main.post(() -> {
            listener.a();
            String uid;
            synchronized (uids) {
                uid = uids.get(platform);
            }
            if (uid == null) {
                listener.a(401, null);
                return;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("uid", uid);
            info.put("screen_name", platform.name() + " user " + uid);
            info.put("profile_image_url", "");
            listener.a(200, info);
        });
    }
}
