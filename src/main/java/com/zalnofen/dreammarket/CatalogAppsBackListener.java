/*
 * Click listener that forwards any click to the catalog apps activity's onBackClicked, which
 * closes the screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class CatalogAppsBackListener implements View.OnClickListener {
    final CatalogAppsActivity_ activity;

    CatalogAppsBackListener(CatalogAppsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked();
    }
}
