/*
 * Click listener that sends any click to the catalog page fragment's onGameClicked, ignoring which
 * view was clicked.
 */
package com.zalnofen.dreammarket;

import android.view.View;

class CatalogPageGameClickListener implements View.OnClickListener {
    final CatalogPageFragment_ fragment;

    CatalogPageGameClickListener(CatalogPageFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onGameClicked();
    }
}
