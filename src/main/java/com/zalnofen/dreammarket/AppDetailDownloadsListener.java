/*
 * Binds clicks to openDownloads on the AppDetailActivity_ fixed at construction; the view passed
 * to onClick is never read.
 */
package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Click handler that opens the downloads screen.
 */
class AppDetailDownloadsListener implements View.OnClickListener {
    final AppDetailActivity_ activity;

    AppDetailDownloadsListener(AppDetailActivity_ appDetailActivity) {
        activity = appDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.openDownloads();
    }
}
