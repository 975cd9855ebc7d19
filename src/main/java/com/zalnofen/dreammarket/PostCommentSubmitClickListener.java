/*
 * Forwards each click on the view it is bound to to the editor's submitComment, which validates
 * and then posts the comment.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class PostCommentSubmitClickListener
        implements View.OnClickListener {

    final PostCommentActivity_ activity;

    PostCommentSubmitClickListener(PostCommentActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitComment();
    }

}
