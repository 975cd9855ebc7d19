// Stand-in for the umeng social SDK's listener interfaces (method names as the app's listeners implement them).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.h;

import java.util.Map;

public class SocializeListeners {

    /** Sign-in callbacks: b = started, a(Bundle) = done (the Bundle holds "uid"), a(h) = cancelled, a(a_2) = failed. */
    public interface UMAuthListener {
        void b(h platform);

        void a(Bundle values, h platform);

        void a(h platform);

        void a(com.umeng.socialize.a.a_2 error, h platform);
    }

    /** Profile callbacks: a() = started, a(status, info) = done; status 200 with "screen_name" and "profile_image_url". */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> info);
    }
}
