/*
 * Hosts an ExtendedGridView inside the pull-to-refresh adapter-view base, with pulling fixed to
 * the vertical direction. createRefreshableView builds the grid as an inner class of the wrapper.
 * That lets the grid hand its empty-view calls to the wrapper, and on API 9 and newer it also
 * reports each overscroll back to the wrapper. The wrapper and grid share state through the
 * inner-class reference rather than through listeners.
 */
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
public class PullToRefreshExtendedGridView extends PullToRefreshAdapterViewBase<ExtendedGridView> {

    /**
     * The grid is a non-static inner class so it can reach the enclosing wrapper. Public
     * setEmptyView calls are forwarded to the wrapper. setEmptyViewInternal gives the wrapper a
     * way back to the grid's own AdapterView implementation without passing through the forward
     * again.
     */
    class InternalGridView extends ExtendedGridView implements EmptyViewMethodAccessor {
        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshExtendedGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

    }
    
    @TargetApi(9)
    final class InternalGridViewSDK9 extends InternalGridView {

        public InternalGridViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The grid's own overscroll handling runs first, and its result is returned unchanged.
            // The helper only observes the same deltas and scroll positions to drive the pull
            // gesture.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshExtendedGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    public PullToRefreshExtendedGridView(Context context) {
        super(context);
    }

    public PullToRefreshExtendedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExtendedGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshExtendedGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected final ExtendedGridView createRefreshableView(Context context, AttributeSet attrs) {
        final ExtendedGridView gv;
        // overScrollBy exists only from API 9 (Gingerbread), so the overriding subclass is used
        // only there. Older devices get the plain grid with no overscroll hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new InternalGridViewSDK9(context, attrs);
        } else {
            gv = new InternalGridView(context, attrs);
        }
        // A fixed id lets Android save and restore the grid's view state, because saved state is
        // keyed by view id.
        gv.setId(R.id.gridview);
        return gv;
    }
}
