/*
 * Click listener that closes the settings activity by calling finish on it.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
