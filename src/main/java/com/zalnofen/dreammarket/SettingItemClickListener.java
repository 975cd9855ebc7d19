package com.zalnofen.dreammarket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// Picks the action by the item's title text, so renaming a title in items turns its action
		// off. A title that matches none of these does nothing. Position indexes items directly.
		if (activity.items.get(position).getName()
				.equalsIgnoreCase("意见反馈")) {
			new com.umeng.fb.a_2(activity).f();
		} else if (activity.items.get(position).getName()
				.equalsIgnoreCase("关于")) {
			Intent intent = new Intent(activity,
					AboutActivity.class);
			activity.startActivity(intent);
		} else if (activity.items.get(position).getName()
				.equalsIgnoreCase("基本设置")) {
			Intent intent = new Intent(activity,
					BaseSettingActivity.class);
			activity.startActivity(intent);
		}

	}
}
