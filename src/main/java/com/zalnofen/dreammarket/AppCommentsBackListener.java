package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Click handler that calls the activity's onWriteCommentClick.
 */
class AppCommentsBackListener implements android.view.View.OnClickListener {
    final AppCommentsActivity_ activity;

    AppCommentsBackListener(AppCommentsActivity_ appCommentsActivity) {
        activity = appCommentsActivity;
    }

    @Override
    public void onClick(View view) {

        activity.onWriteCommentClick();
    }
}
