/*
 * Click listener that forwards a click to doSearch, starting a new search with the edit box text.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchResultSearchListener implements View.OnClickListener {
    final SearchResultActivity_ activity;

    SearchResultSearchListener(SearchResultActivity_ searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public void onClick(View view) {

        activity.doSearch();
    }
}
