package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list row that HolderBaseAdapter reuses and binds to the item at a position.
 */
public abstract class BindableLinearLayout<T> extends LinearLayout {

    public BindableLinearLayout(Context context) {
        super(context);
    }

    public abstract void bind(int position, T item, BaseAdapter adapter);
}
