/*
 * Shows App beans as AppRankItemView rows built by AppRankItemHolder. Every row receives the
 * adapter's enabled flag when it is bound. setApps supplies the list. setEnabled changes the flag
 * for rows bound from then on, so rows already on screen keep their old state until they are
 * rebound.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.viewholder.AppRankItemHolder;
import com.zalnofen.dreammarket.viewholder.AppRankItemView;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class AppCheckableAdapter extends BaseAdapter {

    private List<App> apps;
    /**
     * Starts as true, so rows are bound enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    @RootContext
    Context context;

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row gets id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        AppRankItemView oneItemView;
        // Recycles the view when one is offered. Whichever view is used is rebound with the
        // current enabled value.
        if (itemView == null) {
            oneItemView = AppRankItemHolder.create(context);
        } else {
            oneItemView = (AppRankItemView) itemView;
        }
        oneItemView.bind(apps.get(position), position, this.enabled);
        return oneItemView;
    }

}
