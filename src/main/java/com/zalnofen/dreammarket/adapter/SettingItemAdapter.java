/*
 * Feeds Setting entries to a list view as rows of icon and name; the list is kept by reference and
 * read afresh on every call, never copied.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.apps.Setting;

import java.util.List;

/**
 * Rows of the settings list: each setting's icon and name.
 */
public class SettingItemAdapter extends BaseAdapter {
    private Context context;
    private List<Setting> items;

    public SettingItemAdapter(Context context, List<Setting> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a setting only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered; a recycled row keeps old
        // values, so both views are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_setting_item, parent, false);
        }
        Setting setting = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_setting_icon)).setImageResource(setting.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_setting_name)).setText(setting.getName());
        return convertView;
    }
}
