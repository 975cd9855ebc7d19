/*
 * Click listener that forwards any click to the catalog apps activity's onDownloadsClicked, which
 * starts the downloads screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class CatalogAppsDownloadsListener implements View.OnClickListener {
    final CatalogAppsActivity_ activity;

    CatalogAppsDownloadsListener(CatalogAppsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadsClicked();
    }
}
