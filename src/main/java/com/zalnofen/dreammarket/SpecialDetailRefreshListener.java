package com.zalnofen.dreammarket;

import android.view.View;

/**
 * Click handler that opens the downloads screen through openDownloads.
 */
class SpecialDetailRefreshListener implements android.view.View.OnClickListener {
    final SpecialDetailActivity_ activity;

    SpecialDetailRefreshListener(SpecialDetailActivity_ specialDetailActivity) {
        activity = specialDetailActivity;
    }

    @Override
    public void onClick(View view) {

        activity.openDownloads();
    }
}
