package com.zalnofen.dreammarket;

import android.view.View;
import android.widget.AdapterView;

import com.zalnofen.dreammarket.bean.App;

class EssenceItemClickListener
        implements AdapterView.OnItemClickListener {

    final EssenceFragment fragment;

    EssenceItemClickListener(EssenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions run two rows ahead of fragment.apps, so position 2 maps to apps index 0. The
        // banner row above the apps and the loading footer below them hold no app and open nothing.
        if (position < 2 || position - 2 >= fragment.apps.size()) {
            return;
        }
        App app = fragment.apps.get(position - 2);

        AppDetailActivity_.intent(fragment.getActivity()).app(app).start();
    }

}
