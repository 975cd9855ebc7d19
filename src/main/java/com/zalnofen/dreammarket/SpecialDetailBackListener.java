/*
 * Click listener that forwards a click to onBackClicked, which finishes the special detail
 * activity.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SpecialDetailBackListener implements View.OnClickListener {
    final SpecialDetailActivity_ activity;

    SpecialDetailBackListener(SpecialDetailActivity_ specialDetailActivity) {
        activity = specialDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClicked();
    }
}
