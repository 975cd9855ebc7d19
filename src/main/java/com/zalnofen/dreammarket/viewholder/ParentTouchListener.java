/*
 * Touch listener that asks the given parent, and its ancestors, to stop intercepting touches for
 * the current gesture. It returns false so the touched view still gets the event.
 */
package com.zalnofen.dreammarket.viewholder;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ParentTouchListener implements View.OnTouchListener {

    final AppRecommendHeaderView header;

    private final ViewGroup parent;

    ParentTouchListener(AppRecommendHeaderView header, ViewGroup parent) {
        this.header = header;
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parent.requestDisallowInterceptTouchEvent(true);
        return false;
    }

}
