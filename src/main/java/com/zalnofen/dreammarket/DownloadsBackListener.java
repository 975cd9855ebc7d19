/*
 * Click listener that forwards any click to the downloads activity's onBackClicked.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class DownloadsBackListener implements View.OnClickListener {
    final DownloadsActivity_ activity;

    DownloadsBackListener(DownloadsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked();
    }
}
