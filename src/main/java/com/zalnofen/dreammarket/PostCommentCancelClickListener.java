/*
 * Forwards each click on the view it is bound to to the editor's onCancelClick, which closes it
 * without posting.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class PostCommentCancelClickListener
        implements View.OnClickListener {

    final PostCommentActivity_ activity;

    PostCommentCancelClickListener(PostCommentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick();
    }

}
