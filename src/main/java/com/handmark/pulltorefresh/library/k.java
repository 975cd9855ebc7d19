package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.ui.ExtendedGridView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Wraps an {@link ExtendedGridView} to allow Pulling-to-Refresh.
 */
public class k extends PullToRefreshAdapterViewBase {

    /**
     * setEmptyView goes to the outer wrapper, and setEmptyViewInternal sets it on the grid
     * directly. This keeps the two calls from looping into each other.
     */
    class a_2 extends ExtendedGridView implements EmptyViewMethodAccessor {
        public a_2(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            k.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

    }
    
    /**
     * Built only when SDK_INT >= 9, because overScrollBy is unavailable earlier. Overscroll here
     * drives the pull gesture of the wrapper.
     */
    @TargetApi(9)
    final class b_2 extends a_2 {

        public b_2(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(k.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    public k(Context context) {
        super(context);
    }

    public k(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public k(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public k(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    protected final ExtendedGridView b(Context context, AttributeSet attrs) {
        final ExtendedGridView gv;
        // Older platforms get the plain subclass, which has no overscroll handling.
        if (Build.VERSION.SDK_INT >= 9) {
            gv = new b_2(context, attrs);
        } else {
            gv = new a_2(context, attrs);
        }
        // The grid always gets the id R.id.gridview, which lets the framework save and restore its
        // state.
        gv.setId(R.id.gridview);
        return gv;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return b(context, attrs);
    }
}
