/*
 * Click listener for the uninstall button of an inflated uninstall row; forwards to uninstall().
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.View;

class UninstallClickListener implements View.OnClickListener {

    final InflatingAppUninstallItemView owner;

    UninstallClickListener(InflatingAppUninstallItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.uninstall();
    }

}
