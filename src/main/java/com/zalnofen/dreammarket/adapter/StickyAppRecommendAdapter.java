/*
 * Feeds a sticky-header grid. Each App becomes an AppGridItemView cell, and all cells sit under
 * one AppRecommendHeaderView. The header shows the recommendations and is hooked to a pager and
 * header container. Callers should set the apps before the grid asks for its count, and set the
 * recommendations, pager and container before the header is requested, since getHeaderView reads
 * all three.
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
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView;
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView_;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class StickyAppRecommendAdapter extends BaseAdapter implements com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {

    /**
     * Must be set before the grid queries the adapter. Unlike the other adapters, getCount does
     * not treat null as empty.
     */
    private List<App> apps;
    private List<AppRecommend> recommends;
    private ViewPager pager;
    /**
     * Passed to the header, together with the pager, each time a header view is produced.
     */
    private ViewGroup headerContainer;
    @RootContext
    Context context;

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
        // Assumes setApps has been called with a non-null list. A null list throws
        // NullPointerException here.
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        AppGridItemView oneItemView;
        // A new cell is created only when there is no view to recycle. A recycled view is cast to
        // AppGridItemView and rebound.
        if (itemView == null) {
            oneItemView = AppGridItemViewInjected.create(context);
        } else {
            oneItemView = (AppGridItemView) itemView;
        }
        oneItemView.bind(apps.get(position), position);
        return oneItemView;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    /**
     * All items share the same header.
     */
    @Override
    public long getHeaderId(int i) {
        return 0;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        AppRecommendHeaderView headerView;
        // The header view is reused when the grid offers one. Either way, it is refreshed with the
        // current recommendations.
        if (convertView == null) {
            headerView = AppRecommendHeaderView_.create(context);
        } else {
            headerView = (AppRecommendHeaderView) convertView;
        }
        headerView.setRecommends(recommends);
        // Hands over the pager and container held at this moment. If they change later, they reach
        // the header only when the header view is requested again.
        headerView.attachPagerTouch(pager, headerContainer);
        return headerView;
    }

}
