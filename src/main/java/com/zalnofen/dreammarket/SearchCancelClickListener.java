/*
 * Forwards each click on the view it is bound to to the search screen's onCancelClick, which
 * closes that screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SearchCancelClickListener
        implements View.OnClickListener {

    final SearchActivity_ activity;

    SearchCancelClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCancelClick();
    }

}
