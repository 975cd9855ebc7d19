/*
 * Callback for an item click, given the clicked view, position and id.
 */
package com.zalnofen.dreammarket.ui;

import android.view.View;

public interface OnItemClickCallback {
    void onItemClick(View view, int position, long id);
}
