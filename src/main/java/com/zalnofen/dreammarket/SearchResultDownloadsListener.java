/*
 * Click listener that forwards a click to openDownloads on the search result activity, starting
 * the downloads screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchResultDownloadsListener implements View.OnClickListener {
    final SearchResultActivity_ activity;

    SearchResultDownloadsListener(SearchResultActivity_ searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public void onClick(View view) {

        activity.openDownloads();
    }
}
