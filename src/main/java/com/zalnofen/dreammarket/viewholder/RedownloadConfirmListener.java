/*
 * Positive button of the redownload dialog: asks the row's download queue to restart the row's
 * current app.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.DialogInterface;

class RedownloadConfirmListener implements DialogInterface.OnClickListener {

    final DownloadedAppItemView owner;

    RedownloadConfirmListener(DownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloadManager.restart(owner.app);
    }

}
