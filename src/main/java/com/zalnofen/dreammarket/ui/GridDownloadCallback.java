package com.zalnofen.dreammarket.ui;

import android.view.View;

/**
 * The grid button's answer to its download-count request: the same as the list button's.
 */
public class GridDownloadCallback<T> extends ListDownloadCallback<T> {

    public GridDownloadCallback(View button) {
        super(button);
    }
}
