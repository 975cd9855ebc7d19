/*
 * Puts a StickyGridHeadersGridView under pull-to-refresh control, with pulling allowed only
 * vertically. createRefreshableView creates the grid as an inner class of the wrapper. This lets
 * it pass empty-view requests up to the wrapper, and on API 9 and newer it reports each overscroll
 * to OverscrollHelper with the wrapper as the target.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zalnofen.dreammarket.R;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * Wraps a {@link StickyGridHeadersGridView} to allow Pulling-to-Refresh.
 */
public class PullToRefreshStickHeaderGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {

    /**
     * Forwarding setEmptyView to the wrapper stops callers from attaching an empty view straight
     * to the sticky grid. setEmptyViewInternal is the separate entry the wrapper can use to reach
     * the grid's inherited implementation.
     */
    class InternalGridView extends StickyGridHeadersGridView implements EmptyViewMethodAccessor {
        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshStickHeaderGridView.this.setEmptyView(emptyView);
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
            // Calling super first keeps the sticky grid's normal overscroll behaviour and return
            // value. The helper then receives the same deltas and positions to drive the
            // pull-to-refresh gesture.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshStickHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    public PullToRefreshStickHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickHeaderGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickHeaderGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected final StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        final StickyGridHeadersGridView gv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new InternalGridViewSDK9(context, attrs);
        } else {
            gv = new InternalGridView(context, attrs);
        }
        // This uses the same fixed id as the other grid wrapper, since Android keys saved view
        // state by id and the grid's state can then be restored.
        gv.setId(R.id.gridview);
        return gv;
    }
}
