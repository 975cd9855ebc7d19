package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Start/pause button of the app detail bottom bar.
 */
class StartPauseClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    StartPauseClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onStartOrPauseClick();
    }
}
