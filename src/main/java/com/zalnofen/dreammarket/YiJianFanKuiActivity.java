/*
 * Shows the yijianfankui layout, calls the umeng message agent on creation, and reports page and
 * session analytics under "SplashScreen" while resumed.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class YiJianFanKuiActivity extends Activity {

	Button feedbackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		com.umeng.message.i messageAgent = com.umeng.message.i.a(this);
		messageAgent.j();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page start and session resume here are matched by the end and pause calls in
		// onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
