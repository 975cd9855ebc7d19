/*
 * Forwards each click on the view it is bound to to the search screen's onSearchClick, which
 * checks the keyword and opens results.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchSubmitClickListener
        implements View.OnClickListener {

    final SearchActivity_ activity;

    SearchSubmitClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClick();
    }

}
