package com.zalnofen.dreammarket;

import android.view.View;

class CatalogPageLoadMoreListener implements View.OnClickListener {
    final CatalogPageFragment_ fragment;

    CatalogPageLoadMoreListener(CatalogPageFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every click is forwarded to the fragment's onAppClicked.
        fragment.onAppClicked();
    }
}
