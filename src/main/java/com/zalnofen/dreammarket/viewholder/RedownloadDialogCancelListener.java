/*
 * Negative button of the redownload dialog; it does nothing, so the dialog just closes and no
 * download is restarted.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.DialogInterface;

class RedownloadDialogCancelListener implements DialogInterface.OnClickListener {

    final DownloadedAppItemView owner;

    RedownloadDialogCancelListener(DownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
