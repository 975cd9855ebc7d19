package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * Delete button of the app detail bottom bar: removes the download.
 */
class CancelClickListener implements View.OnClickListener {
    final AppDetailDownloadButton button;

    CancelClickListener(AppDetailDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.onCancelClick();
    }
}
