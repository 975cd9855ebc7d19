// Stand-in for the umeng feedback agent (obfuscated name a_2). No feedback service is contacted: f(), which opens
// its feedback screen, is only logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public a_2(Context context) {
    }

    public void f() {
        Log.d("FeedbackAgent", "feedback screen not available (stand-in)");
    }
}
