/*
 * Click listener that forwards a click to openDownloads on the special detail activity, opening
 * the downloads screen.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class SpecialDetailDownloadsListener implements View.OnClickListener {
    final SpecialDetailActivity_ activity;

    SpecialDetailDownloadsListener(SpecialDetailActivity_ specialDetailActivity) {
        activity = specialDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.openDownloads();
    }
}
