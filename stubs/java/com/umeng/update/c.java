// Stand-in for the umeng update agent (obfuscated name c). No update service is contacted: the check is only logged.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class c {
    public static void c(Context context) {
        Log.d("UpdateAgent", "update check for " + context.getPackageName() + " skipped (stand-in)");
    }
}
