package com.zalnofen.dreammarket;

import android.view.View;

class CatalogPageRefreshListener implements View.OnClickListener {
    final CatalogPageFragment_ fragment;

    CatalogPageRefreshListener(CatalogPageFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded to the fragment's onGameClicked.
        fragment.onGameClicked();
    }
}
