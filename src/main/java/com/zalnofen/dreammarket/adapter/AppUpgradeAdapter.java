/*
 * Adapts a list of AppUpgradeInfo items through HolderBaseAdapter. Its only task is to create row
 * holders with InflatingAppUpgradeItemHolder from the context given to the constructor. Counting,
 * recycling and binding come from the base class.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;

import com.zalnofen.dreammarket.bean.AppUpgradeInfo;
import com.zalnofen.dreammarket.viewholder.InflatingAppUpgradeItemHolder;

import java.util.List;

public class AppUpgradeAdapter extends HolderBaseAdapter<AppUpgradeInfo, BindableLinearLayout<AppUpgradeInfo>> {

    public AppUpgradeAdapter(Context context, List<AppUpgradeInfo> items) {
        super(context, items);
    }

    @Override
    public BindableLinearLayout<AppUpgradeInfo> createHolder() {
        return InflatingAppUpgradeItemHolder.create(getContext());
    }

}
