/*
 * Negative button of the delete dialog; it does nothing, and the dialog closes with the app still
 * queued.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {

    final DownloadedAppItemView owner;

    DeleteDialogCancelListener(DownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
