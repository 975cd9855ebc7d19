/*
 * Click listener that forwards a click on the delete button to the row's onDeleteClick.
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AppDownloadingItemView item;

    DeleteClickListener(AppDownloadingItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onDeleteClick();
    }
}
