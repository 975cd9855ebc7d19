/*
 * Shows AppSpecial beans as SpecialItemView rows, which SpecialItemViewInjected creates. Each row
 * is bound with its special and position. setSpecials supplies the list, and the @RootContext
 * context is used for new rows.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.viewholder.SpecialItemView;
import com.zalnofen.dreammarket.viewholder.SpecialItemViewInjected;

import java.util.List;

import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.EBean;

@EBean
public class AppSpecialAdapter extends BaseAdapter {

    /**
     * Null until setSpecials is called. getCount then reports 0, but getItem needs the list.
     */
    private List<AppSpecial> specials;
    @RootContext
    Context context;

    public void setSpecials(List<AppSpecial> specials) {
        this.specials = specials;
    }

    @Override
    public int getCount() {
        return specials == null ? 0 : specials.size();
    }

    @Override
    public Object getItem(int i) {
        return specials.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        SpecialItemView oneItemView;
        // Recycled rows are cast back to SpecialItemView and rebound. A new row is made only for a
        // null itemView.
        if (itemView == null) {
            oneItemView = SpecialItemViewInjected.create(context);
        } else {
            oneItemView = (SpecialItemView) itemView;
        }
        oneItemView.bind(specials.get(position), position);
        return oneItemView;
    }

}
