package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid wrapped by the pull-to-refresh grid PullToRefreshExtendedGridView.
 */
public class ExtendedGridView extends GridView {

    public ExtendedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
