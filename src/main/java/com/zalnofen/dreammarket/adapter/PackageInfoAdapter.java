/*
 * Shows PackageInfo entries as AppUninstallItemView rows, which InflatingAppUninstallItemView
 * creates. Each row is bound with only its PackageInfo, with no position. setPackages supplies the
 * list, and new rows use the @RootContext context.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.viewholder.AppUninstallItemView;
import com.zalnofen.dreammarket.viewholder.InflatingAppUninstallItemView;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class PackageInfoAdapter extends BaseAdapter {

    /**
     * Null until setPackages is called. getCount then reports 0, but getItem needs the list.
     */
    private List<PackageInfo> packages;
    @RootContext
    Context context;

    public void setPackages(List<PackageInfo> packages) {
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        AppUninstallItemView oneItemView;
        // Creates a row only for a null itemView. A recycled view is cast to AppUninstallItemView
        // and rebound.
        if (itemView == null) {
            oneItemView = InflatingAppUninstallItemView.create(context);
        } else {
            oneItemView = (AppUninstallItemView) itemView;
        }
        oneItemView.bind(packages.get(position));
        return oneItemView;
    }

}
