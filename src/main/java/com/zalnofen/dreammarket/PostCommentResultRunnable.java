package com.zalnofen.dreammarket;

/**
 * Carries a post response or its error into activity.onCommentPosted. Both are fixed when it is
 * constructed.
 */
class PostCommentResultRunnable
        implements Runnable {

    final PostCommentActivity_ activity;

    private final retrofit.RetrofitError error;

    private final com.zalnofen.dreammarket.api.ApiPostResponse response;

    PostCommentResultRunnable(PostCommentActivity_ activity, com.zalnofen.dreammarket.api.ApiPostResponse response, retrofit.RetrofitError error) {
        this.activity = activity;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        PostCommentActivity_.runOnCommentPosted(activity, response, error);
    }

}
