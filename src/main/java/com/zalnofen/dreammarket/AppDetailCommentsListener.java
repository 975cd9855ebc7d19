/*
 * Click listener that opens the comments screen by calling openComments on the stored detail
 * activity.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class AppDetailCommentsListener implements View.OnClickListener {
    final AppDetailActivity_ activity;

    AppDetailCommentsListener(AppDetailActivity_ appDetailActivity) {
        activity = appDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.openComments();
    }
}
