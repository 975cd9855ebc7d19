package com.zalnofen.dreammarket;

/**
 * Holds the comment to post and passes it to activity.postComment. Any Throwable goes to the
 * default uncaught-exception handler.
 */
class PostCommentTask
        extends org.b.b.a_2.a_3 {

    final PostCommentActivity_ activity;

    private final com.zalnofen.dreammarket.bean.Comment comment;

    PostCommentTask(PostCommentActivity_ activity, java.lang.String str, int i, java.lang.String str2, com.zalnofen.dreammarket.bean.Comment comment) {
        super(str, i, str2);
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void a() {
        try {
            activity.postComment(comment);
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
