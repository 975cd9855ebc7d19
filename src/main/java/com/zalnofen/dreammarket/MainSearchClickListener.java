/*
 * Passes each click on the view it is bound to straight to openSearch on the given main activity,
 * without any checks.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class MainSearchClickListener
        implements View.OnClickListener {

    final MainActivity_ activity;

    MainSearchClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch();
    }

}
