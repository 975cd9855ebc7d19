/*
 * Opens the login screen, sliding it in from the bottom while the current screen uses the "none"
 * animation.
 */
package com.zalnofen.dreammarket.util;

import android.app.Activity;

import com.zalnofen.dreammarket.LoginActivity_;
import com.zalnofen.dreammarket.R;

public class LoginLauncher {

	public static void start(Activity activity) {
		LoginActivity_.createIntentBuilder(activity).start();
		activity.overridePendingTransition(
				R.anim.slide_in_from_bottom, R.anim.none);
	}
}
