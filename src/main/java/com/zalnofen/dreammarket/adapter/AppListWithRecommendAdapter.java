/*
 * Shows App beans as AppGridItemView rows, which AppGridItemViewInjected creates. It also holds a
 * list of AppRecommend entries, a ViewPager and a header container, all set through setters. In
 * this class those setters only store the values. Rows are built with the @RootContext context.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppRecommend;
import com.zalnofen.dreammarket.viewholder.AppGridItemView;
import com.zalnofen.dreammarket.viewholder.AppGridItemViewInjected;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class AppListWithRecommendAdapter extends BaseAdapter {

    private List<App> apps;
    private List<AppRecommend> recommends;
    private ViewPager pager;
    private ViewGroup headerContainer;
    @RootContext
    Context context;

    public AppListWithRecommendAdapter(Context context) {

    }

    public List<App> getApps() {
        return apps;
    }

    public void setApps(List<App> apps) {
        this.apps = apps;
    }

    public List<AppRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<AppRecommend> recommends) {
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        // A null app list counts as empty.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        // A fresh AppGridItemView is created on every call. The itemView passed in is not reused.
        AppGridItemView oneItemView = AppGridItemViewInjected.create(context);
        oneItemView.bind(apps.get(position), position);
        return oneItemView;
    }

    /**
     * Only keeps the pager reference. Nothing in this class reads it.
     */
    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

}
