/*
 * Routes a click from whatever view it is attached to, to the AppCommentsActivity_ fixed at
 * construction; the clicked view is never read.
 */
package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Click handler that calls the activity's onWriteCommentClick.
 */
class AppCommentsWriteCommentListener implements View.OnClickListener {
    final AppCommentsActivity_ activity;

    AppCommentsWriteCommentListener(AppCommentsActivity_ appCommentsActivity) {
        activity = appCommentsActivity;
    }

    @Override
    public void onClick(View view) {

        activity.onWriteCommentClick();
    }
}
