/*
 * Click listener for the delete button of an inflated downloaded row; forwards to
 * showDeleteConfirm, which opens the delete dialog.
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.View;

class DownloadedDeleteClickListener implements View.OnClickListener {

    final InflatingDownloadedAppItemView owner;

    DownloadedDeleteClickListener(InflatingDownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showDeleteConfirm();
    }

}
