/*
 * Holds a comment-post response, its RetrofitError and the activity together, and when run passes
 * all three to PostCommentActivity_.runOnCommentPosted. The response is kept as a raw
 * ApiPostResponse type.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPostResponse;

import retrofit.RetrofitError;

class PostCommentResultRunnable
        implements Runnable {

    final PostCommentActivity_ activity;

    private final RetrofitError error;

    private final ApiPostResponse response;

    PostCommentResultRunnable(PostCommentActivity_ activity, ApiPostResponse response, RetrofitError error) {
        this.activity = activity;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        PostCommentActivity_.runOnCommentPosted(activity, response, error);
    }

}
