/*
 * Turns a click on any view it is set on into a goBack call on the AppDetailActivity_ given at
 * construction.
 */
package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Click handler that calls the activity's goBack.
 */
class AppDetailBackListener implements View.OnClickListener {
    final AppDetailActivity_ activity;

    AppDetailBackListener(AppDetailActivity_ appDetailActivity) {
        activity = appDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.goBack();
    }
}
