/*
 * Background task that keeps the Comment to post and, when executed, runs
 * PostCommentActivity_.runPostComment for it. Any Throwable raised there goes to the default
 * uncaught-exception handler instead of leaving execute.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.bean.Comment;

import org.androidannotations.api.BackgroundExecutor;

class PostCommentTask
        extends BackgroundExecutor.Task {

    final PostCommentActivity_ activity;

    private final Comment comment;

    PostCommentTask(PostCommentActivity_ activity, String id, int delay, String serial, Comment comment) {
        super(id, delay, serial);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void execute() {
        try {
            PostCommentActivity_.runPostComment(activity, comment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
