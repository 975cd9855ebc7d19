// Stand-in for the umeng push agent (obfuscated name i). No push service is contacted: it only keeps the
// enabled flag and logs the app starts.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class i {
    private static i instance;
    private boolean enabled;

    private i() {
    }

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    /** Enables push. */
    public void a() {
        enabled = true;
    }

    /** Called at each screen's start. */
    public void j() {
        Log.d("PushAgent", "app start, push " + (enabled ? "enabled" : "disabled"));
    }
}
