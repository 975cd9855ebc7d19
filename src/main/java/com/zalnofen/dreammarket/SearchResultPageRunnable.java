/*
 * Carries one search page reply, together with the keyword and page it was requested for, and on
 * run passes all of them to SearchResultActivity_.runOnPageLoaded.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.ApiPageResponse;

import retrofit.RetrofitError;

class SearchResultPageRunnable implements Runnable {
    final SearchResultActivity_ activity;
    private final ApiPageResponse response;
    private final RetrofitError error;
    /**
     * Keyword and page travel with the reply so that onPageLoaded can drop a reply that a newer
     * search has overtaken.
     */
    private final String requestedKeyword;
    private final int requestedPage;

    SearchResultPageRunnable(SearchResultActivity_ searchResultActivity, ApiPageResponse pageResponse, RetrofitError retrofitError, String keyword, int page) {
        activity = searchResultActivity;
        response = pageResponse;
        error = retrofitError;
        requestedKeyword = keyword;
        requestedPage = page;
    }

    @Override
    public void run() {
        SearchResultActivity_.runOnPageLoaded(activity, response, error, requestedKeyword, requestedPage);
    }
}
