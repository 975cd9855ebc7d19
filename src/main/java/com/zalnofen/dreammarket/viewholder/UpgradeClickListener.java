/*
 * Click listener for the upgrade button of an inflated upgrade row; forwards to onUpgradeClick.
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {

    final InflatingAppUpgradeItemHolder owner;

    UpgradeClickListener(InflatingAppUpgradeItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onUpgradeClick();
    }

}
