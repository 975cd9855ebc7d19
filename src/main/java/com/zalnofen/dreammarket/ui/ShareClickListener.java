package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Share button of the app detail bottom bar.
 */
class ShareClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    ShareClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onShareClick();
    }
}
