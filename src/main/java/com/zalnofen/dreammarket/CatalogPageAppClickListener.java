/*
 * Click listener that sends any click to the catalog page fragment's onAppClicked, ignoring which
 * view was clicked.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class CatalogPageAppClickListener implements View.OnClickListener {
    final CatalogPageFragment_ fragment;

    CatalogPageAppClickListener(CatalogPageFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAppClicked();
    }
}
