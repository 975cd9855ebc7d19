package com.zalnofen.dreammarket.viewholder;

import android.view.View;

/**
 * Forwards start or pause clicks to the row's onStartOrPauseClick.
 */
class StartPauseClickListener implements View.OnClickListener {
    final AppDownloadingItemView item;

    StartPauseClickListener(AppDownloadingItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onStartOrPauseClick();
    }
}
