/*
 * Settings screen with two on/off options, quick install and deleting packages after install, plus
 * a command that deletes downloaded packages. Both options are stored as booleans in the private
 * "baseSetting" preferences file and default to false when absent. onCreate reads them to pick
 * each switch image. Each click re-reads the stored value, flips it, swaps the image and commits
 * the result. onResume and onPause report page start and end to the analytics agent.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BaseSettingActivity extends Activity implements View.OnClickListener {
	
	LinearLayout deleteAppLayout;
	LinearLayout installedDelLayout;
	LinearLayout quickInstallLayout;
	Button backButton;
	Button deleteAppButton;
	TextView quickInstallText;
	ImageView quickInstallSwitch;
	TextView installedDelText;
	ImageView installedDelSwitch;
	SharedPreferences prefs;
	/**
	 * The initial true is overwritten in onCreate by the stored value, whose default is false.
	 */
	boolean quickInstall = true;
	/**
	 * Static, so other classes can read it without an instance. It holds the stored value, loaded at
	 * application start and on this screen, or last toggled here.
	 */
	public static boolean installedDelPackage = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basesetting);
		// 友盟推送
		com.umeng.message.i.a(this).j();

		deleteAppLayout = (LinearLayout) findViewById(R.id.ll_delete_app_pckage);
		installedDelLayout = (LinearLayout) findViewById(R.id.ll_installedDelPackage);
		quickInstallLayout = (LinearLayout) findViewById(R.id.ll_quick_install);
		backButton = (Button) findViewById(R.id.btn_basesetting_back);
		deleteAppButton = (Button) findViewById(R.id.btn_deleteAppPackage);
		quickInstallText = (TextView) findViewById(R.id.tv_quick_install);
		quickInstallSwitch = (ImageView) findViewById(R.id.iv_switch_quickInstall);
		installedDelText = (TextView) findViewById(R.id.tv_installedDelPackage);
		installedDelSwitch = (ImageView) findViewById(R.id.iv_switch_installedDelPackage);
		
		// Each of these seven ids has a matching case in onClick.
		deleteAppLayout.setOnClickListener(this);
		installedDelLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteAppButton.setOnClickListener(this);
		quickInstallText.setOnClickListener(this);
		quickInstallSwitch.setOnClickListener(this);
		quickInstallLayout.setOnClickListener(this);
		
		
		// onClick opens this same file by name and uses the same keys, so a rename has to be made
		// in both places.
		prefs = getSharedPreferences("baseSetting", Context.MODE_PRIVATE);
		quickInstall = prefs.getBoolean("quickInstall", false);
		installedDelPackage = prefs.getBoolean("installedDelPackage", false);
		// A stored true shows switch_close and a stored false shows switch_open. onClick keeps
		// this same mapping after each toggle.
		if (quickInstall) {
			quickInstallSwitch.setImageResource(R.drawable.switch_close);
		} else {
			quickInstallSwitch.setImageResource(R.drawable.switch_open);
		}
		if (installedDelPackage) {
			installedDelSwitch.setImageResource(R.drawable.switch_close);
		} else {
			installedDelSwitch.setImageResource(R.drawable.switch_open);
		}
	}

	@Override
	public void onClick(View v) {
		
	    // The flip always starts from the committed value because prefs is fetched again on every
	    // click rather than trusting the fields.
	    SharedPreferences.Editor editor = getSharedPreferences("baseSetting", Context.MODE_PRIVATE).edit();  
	    prefs = getSharedPreferences("baseSetting", Context.MODE_PRIVATE); 
		switch (v.getId()) {
		case R.id.btn_basesetting_back:
			finish();
			break;
		case R.id.ll_delete_app_pckage:
			showDeleteDialog();
			break;
		case R.id.btn_deleteAppPackage:
			showDeleteDialog();
			break;
		// The image is chosen from the old value before the value flips. For example, a stored
		// false shows switch_close and saves true, which is what onCreate shows for true. The
		// other two quick install cases repeat this.
		case R.id.ll_quick_install:
			quickInstall = prefs.getBoolean("quickInstall", false);
			if (quickInstall) {
				quickInstallSwitch.setImageResource(R.drawable.switch_open);
			} else {
				quickInstallSwitch.setImageResource(R.drawable.switch_close);
			}
			
			quickInstall = !quickInstall;
			editor.putBoolean("quickInstall", quickInstall);
			// commit writes synchronously, so the next click, or onCreate on a later visit, reads
			// the new value.
			editor.commit();
			break;
		case R.id.tv_quick_install:
			quickInstall = prefs.getBoolean("quickInstall", false);
			if (quickInstall) {
				quickInstallSwitch.setImageResource(R.drawable.switch_open);
			} else {
				quickInstallSwitch.setImageResource(R.drawable.switch_close);
			}
			
			quickInstall = !quickInstall;
			editor.putBoolean("quickInstall", quickInstall);
			editor.commit();
			break;
		case R.id.iv_switch_quickInstall:
			quickInstall = prefs.getBoolean("quickInstall", false);
			if (quickInstall) {
				quickInstallSwitch.setImageResource(R.drawable.switch_open);
			} else {
				quickInstallSwitch.setImageResource(R.drawable.switch_close);
			}
			
			quickInstall = !quickInstall;
			editor.putBoolean("quickInstall", quickInstall);
			editor.commit();
			break;
		// This is the same toggle as quick install, but the static field is updated too, so other
		// classes see the new value at once.
		case R.id.ll_installedDelPackage:
			installedDelPackage = prefs.getBoolean("installedDelPackage", false);
			// Logs the value before it is flipped.
			Log.e("Installeddel", installedDelPackage+"");
			if (installedDelPackage) {
				installedDelSwitch.setImageResource(R.drawable.switch_open);
			} else {
				installedDelSwitch.setImageResource(R.drawable.switch_close);
			}
			
			installedDelPackage = !installedDelPackage;
			editor.putBoolean("installedDelPackage", installedDelPackage);
			editor.commit();
			break;
			
		case R.id.tv_installedDelPackage:
			installedDelPackage = prefs.getBoolean("installedDelPackage", false);
			Log.e("Installeddel", installedDelPackage+"");
			if (installedDelPackage) {
				installedDelSwitch.setImageResource(R.drawable.switch_open);
			} else {
				installedDelSwitch.setImageResource(R.drawable.switch_close);
			}
			
			installedDelPackage = !installedDelPackage;
			editor.putBoolean("installedDelPackage", installedDelPackage);
			editor.commit();
			break;
			
		case R.id.iv_switch_installedDelPackage:
			installedDelPackage = prefs.getBoolean("installedDelPackage", false);
			Log.e("Installeddel", installedDelPackage+"");
			if (installedDelPackage) {
				installedDelSwitch.setImageResource(R.drawable.switch_open);
			} else {
				installedDelSwitch.setImageResource(R.drawable.switch_close);
			}
			
			installedDelPackage = !installedDelPackage;
			editor.putBoolean("installedDelPackage", installedDelPackage);
			editor.commit();
			break;

		default:
			break;
		}

	}

	private void showDeleteDialog() {
		// Confirming hands deletion to ClearCacheClickListener. Cancel has a null listener, so it
		// only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除全部已下载安装包")
				.setPositiveButton("确定", new ClearCacheClickListener(this))
				.setNegativeButton("取消", null).create().show();
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟页面
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟页面
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
