/*
 * Shows a list of App beans in an AdapterView, one row per app. Rows are DownloadedAppItemView
 * instances made by InflatingDownloadedAppItemView and rebound when a row is recycled. The list
 * comes from setApps, and the context used to build rows comes from the @RootContext field.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.viewholder.DownloadedAppItemView;
import com.zalnofen.dreammarket.viewholder.InflatingDownloadedAppItemView;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class AppAdapter extends BaseAdapter {

    /**
     * Stays null until setApps is called. getCount then reports 0, but getItem throws on a null
     * list.
     */
    private List<App> apps;
    @RootContext
    Context context;

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        DownloadedAppItemView oneItemView;
        // A null itemView means there is no row to recycle, so a new one is built. Otherwise the
        // recycled row is cast and rebound, and the adapter passes itself to bind.
        if (itemView == null) {
            oneItemView = InflatingDownloadedAppItemView.create(context);
        } else {
            oneItemView = (DownloadedAppItemView) itemView;
        }
        oneItemView.bind(apps.get(position), position, this);
        return oneItemView;
    }

}
