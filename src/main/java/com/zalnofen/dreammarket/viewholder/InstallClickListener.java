/*
 * Click listener for the install button of an inflated downloaded row; forwards to onInstallClick.
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.View;

class InstallClickListener implements View.OnClickListener {

    final InflatingDownloadedAppItemView owner;

    InstallClickListener(InflatingDownloadedAppItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onInstallClick();
    }

}
