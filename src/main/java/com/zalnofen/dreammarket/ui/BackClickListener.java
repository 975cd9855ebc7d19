package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Back button of the app detail bottom bar.
 */
class BackClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    BackClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onBackClick();
    }
}
