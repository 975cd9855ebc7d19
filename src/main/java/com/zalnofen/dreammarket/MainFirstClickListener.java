package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Forwards every click to activity.openSearch, ignoring which view was clicked.
 */
class MainFirstClickListener
        implements View.OnClickListener {

    final MainActivity_ activity;

    MainFirstClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch();
    }

}
