package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring behind a downloading row's icon; the row's layout places it and its holder binds it.
 */
public class RoundProgressBar extends View {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
