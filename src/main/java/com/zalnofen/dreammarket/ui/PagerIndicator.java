/*
 * Shows one equal-width label per entry of the given array over a ViewPager and marks the label at
 * the current page as selected. setViewPager makes the indicator the pager's page-change listener:
 * a label tap sets the pager's page, onPageSelected moves the selection, and every callback is
 * passed on to the listener from setOnPageChangeListener.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;

/**
 * A row of tab labels over a ViewPager, one per page in pager order. The page adapters give no
 * titles, so the labels are held here. A tap on a label selects its page, and the selected page's
 * label is shown selected.
 */
public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Labels used by the two-argument constructor, for the main screen's pages in order.
     */
    private static final String[] MAIN_LABELS = {"精选", "应用", "游戏", "专题", "分类", "排行"};

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, MAIN_LABELS);
    }

    PagerIndicator(Context context, AttributeSet attrs, String[] labels) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Selected labels use the red resource color and all others a fixed grey; the empty state
        // set matches any label that is not selected.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{context.getResources().getColor(R.color.red), 0xff666666});
        for (String text : labels) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextSize(16);
            label.setTextColor(colors);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly, e.g. six labels each take a sixth.
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    /**
     * Takes the pager's page-change listener slot; setOnPageChangeListener gets every callback
     * passed on.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        // Syncs the selection to the pager's current page, since onPageSelected does not fire for
        // the page already shown.
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the label range leaves no label selected.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View label) {
        if (viewPager != null) {
            // The tapped label's child index is its page index; the onPageSelected that follows
            // moves the selection.
            viewPager.setCurrentItem(indexOfChild(label));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
