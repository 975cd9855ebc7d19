package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Holds the comment to post and passes it to activity.postComment. Any Throwable goes to the
 * default uncaught-exception handler.
 */
class PostCommentTask
        extends BackgroundExecutor.Task {

    final PostCommentActivity_ activity;

    private final com.zalnofen.dreammarket.bean.Comment comment;

    PostCommentTask(PostCommentActivity_ activity, java.lang.String str, int i, java.lang.String str2, com.zalnofen.dreammarket.bean.Comment comment) {
        super(str, i, str2);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void execute() {
        try {
            PostCommentActivity_.runPostComment(activity, comment);
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
