/*
 * Positive button of the delete dialog: removes the row's current app from the row's download
 * queue.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DownloadedAppItemView owner;

    DeleteConfirmListener(DownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.downloadManager.remove(owner.app);
    }

}
