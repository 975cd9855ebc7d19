/*
 * Click listener that forwards any click to onBackClicked, which finishes the search result
 * activity.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchResultBackListener implements View.OnClickListener {
    final SearchResultActivity_ activity;

    SearchResultBackListener(SearchResultActivity_ searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClicked();
    }
}
