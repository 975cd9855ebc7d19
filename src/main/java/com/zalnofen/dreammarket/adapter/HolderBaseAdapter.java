/*
 * Shared list adapter for rows that are BindableLinearLayout holders. Subclasses supply only
 * createHolder. getView makes a holder for a null itemView, reuses the recycled one otherwise, and
 * calls bind with the position, the item and the adapter. A null item list counts as empty.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderBaseAdapter<Bean, Holder extends BindableLinearLayout<Bean>> extends BaseAdapter {

    private Context context;
    /**
     * Protected so subclasses can read items directly. setItems replaces the reference, and the
     * change shows after the data set is reported changed.
     */
    protected List<Bean> items;

    public HolderBaseAdapter(Context context, List<Bean> items) {
        this.items = items;
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public List<Bean> getItems() {
        return items;
    }

    public void setItems(List<Bean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        Holder oneItemView;
        if (itemView == null) {
            oneItemView = createHolder();
        } else {
            // An unchecked cast. Recycled views are assumed to be holders that this adapter
            // created earlier.
            oneItemView = (Holder) itemView;
        }
        oneItemView.bind(position, items.get(position), this);
        return oneItemView;
    }

    /**
     * Called only when there is no view to recycle. It should return a fresh holder built with
     * getContext().
     */
    public abstract Holder createHolder();
}
