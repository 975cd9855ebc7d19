/*
 * Click listener that sends every click, whatever view it came from, to the activity's openSearch.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class AppDetailSearchListener implements View.OnClickListener {
    final AppDetailActivity_ activity;

    AppDetailSearchListener(AppDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch();
    }
}
