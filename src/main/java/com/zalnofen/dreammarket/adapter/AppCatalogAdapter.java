/*
 * Shows a list of AppCatalog beans as AppCatalogItemView rows, which AppCatalogItemViewInjected
 * creates. Each row is bound with its catalog and position. The catalog list is set and read
 * through the getter and setter, and new rows are built with the @RootContext context.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.viewholder.AppCatalogItemView;
import com.zalnofen.dreammarket.viewholder.AppCatalogItemViewInjected;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class AppCatalogAdapter extends BaseAdapter {

    /**
     * Null until setCatalogs is called. getCount then returns 0, but getItem needs the list to be
     * set.
     */
    private List<AppCatalog> catalogs;
    @RootContext
    Context context;

    public AppCatalogAdapter() {
    }

    /**
     * Returns the stored list object itself, so a caller's changes to it affect the adapter. They
     * appear after a data-set change is signalled.
     */
    public List<AppCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<AppCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    @Override
    public int getCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    @Override
    public Object getItem(int i) {
        return catalogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        AppCatalogItemView oneItemView;
        // Builds a new row only when nothing can be recycled. A recycled view is assumed to be an
        // AppCatalogItemView and is rebound in place.
        if (itemView == null) {
            oneItemView = AppCatalogItemViewInjected.create(context);
        } else {
            oneItemView = (AppCatalogItemView) itemView;
        }
        oneItemView.bind(catalogs.get(position), position);
        return oneItemView;
    }

}
