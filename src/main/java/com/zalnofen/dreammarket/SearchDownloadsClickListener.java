/*
 * Forwards each click on the view it is bound to to the search screen's onDownloadsClick, which
 * opens the downloads screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchDownloadsClickListener
        implements View.OnClickListener {

    final SearchActivity_ activity;

    SearchDownloadsClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDownloadsClick();
    }

}
