/*
 * Forwards each click on the view it is bound to to the activity's onBackClick, which closes the
 * comments screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class AppCommentsBackClickListener
        implements View.OnClickListener {

    final AppCommentsActivity_ activity;

    AppCommentsBackClickListener(AppCommentsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick();
    }

}
