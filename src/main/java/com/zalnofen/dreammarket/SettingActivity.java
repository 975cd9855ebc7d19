/*
 * Shows the settings menu: a list of three fixed rows, each an icon and a label, fed to
 * SettingItemAdapter, plus a back button. Row taps go to SettingItemClickListener and the back
 * button to SettingBackListener, and both receive this activity.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.SettingItemAdapter;
import com.zalnofen.dreammarket.apps.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {
	ListView listView;
	BaseAdapter adapter;
	List<Setting> items;
	Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		com.umeng.message.i.a(this).j();

		// The order of these adds sets each row's position, which is the position an item click
		// reports.
		items = new ArrayList<Setting>();
		items.add(new Setting(R.drawable.icon_base_setting, "基本设置"));
		items.add(new Setting(R.drawable.icon_yijianfankui, "意见反馈"));
		items.add(new Setting(R.drawable.icon_about, "关于"));
		
		backButton = (Button) findViewById(R.id.btn_setting_back);
		listView = (ListView) findViewById(R.id.lv_setting);
		adapter = new SettingItemAdapter(getApplicationContext(), items);
		listView.setAdapter(adapter);
		
		backButton.setOnClickListener(new SettingBackListener(this));
		listView.setOnItemClickListener(new SettingItemClickListener(this));
	}
	
	@Override
	public void onResume() {
	     super.onResume();
	     // Paired with onPause below, so each page start is matched by a page end under the same
	     // name.
	     MobclickAgent.onPageStart("SplashScreen");
	     MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	     super.onPause();
	     MobclickAgent.onPageEnd("SplashScreen");
	     MobclickAgent.onPause(this);
	}
	
}
