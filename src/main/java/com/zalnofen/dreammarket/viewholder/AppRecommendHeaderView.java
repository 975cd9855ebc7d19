/*
 * Header with a paging banner of recommended apps and a circle indicator. setupViews runs once the
 * pager and indicator are assigned and creates the page adapter, so setRecommends may only be
 * called after that. Each setRecommends call replaces the stored list, hands the items to the
 * adapter and re-attaches the adapter and indicator. attachPagerTouch links the inner pager to an
 * outer one, and only once.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.adapter.AppRecommendPageAdapter;
import com.zalnofen.dreammarket.bean.AppRecommend;
import com.zalnofen.dreammarket.ui.ChildViewPager;
import com.zalnofen.dreammarket.util.ImageSizeUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_app_recommend_header)
public class AppRecommendHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {
    
    @ViewById(value = R.id.pager)
    ChildViewPager pager;
    @ViewById(value = R.id.indicator)
    CirclePageIndicator indicator;
    
    private List<AppRecommend> recommends = new ArrayList<AppRecommend>();
    private AppRecommendPageAdapter pageAdapter;
    
    public AppRecommendHeaderView(Context context) {
        super(context);
    }
    
    @AfterViews
    void setupViews() {
        pageAdapter = new AppRecommendPageAdapter();

        pager.setOnPageChangeListener(this);

        int[] size = ImageSizeUtil.getResourceSize(getContext(), R.drawable.bj_jiaodiantu);
        // The pager height is element 1 of the size ImageSizeUtil reports for the bj_jiaodiantu
        // drawable.
        pager.getLayoutParams().height = size[1];
        
        float density = getResources().getDisplayMetrics().density;
        indicator.setStrokeWidth(1.0f);
        // The radius scales with screen density; e.g. a density of 2.0 gives 6 pixels.
        indicator.setRadius(3 * density);
    }

    public void setRecommends(List<AppRecommend> recommends) {
        // The stored list is emptied and refilled, so it holds only the new items; a null argument
        // throws at addAll.
        this.recommends.clear();
        this.recommends.addAll(recommends);
        pageAdapter.setRecommends(recommends);
        this.pager.setAdapter(pageAdapter);
        this.indicator.setViewPager(pager);
        this.indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
    
    public void attachPagerTouch(ViewPager pager, ViewGroup parent) {
        // The pager's tag marks that touch handling is attached, so repeated calls do nothing
        // after the first.
        if(this.pager.getTag() == null) {
            this.pager.setTag(true);
            // Chain touch event to pager
            this.pager.onAttachPager(pager, parent);
            // Attach pager listener
            this.pager.setOnTouchListener(new ParentTouchListener(this, parent));
        }
    }
}
