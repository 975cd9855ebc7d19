package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Start/pause button of the app detail bottom bar.
 */
class DownloadClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    DownloadClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onStartOrPauseClick();
    }
}
