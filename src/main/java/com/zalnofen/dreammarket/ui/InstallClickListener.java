package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Red button of the app detail bottom bar: download, install or open.
 */
class InstallClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    InstallClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onInstallClick();
    }
}
