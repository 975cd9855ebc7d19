/*
 * Pages through recommendation banners in a ViewPager. Each page holds one image loaded
 * asynchronously by ImageLoader, with a placeholder drawable, and an AppRecommendClickListener
 * that acts on taps. The list comes from setRecommends. Pages are inflated from the container's
 * context, so this class needs no context of its own.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.AppRecommend;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class AppRecommendPageAdapter extends PagerAdapter {

    /**
     * Null until setRecommends is called. getCount then returns 0, so the pager creates no pages.
     */
    private List<AppRecommend> recommends;
    /**
     * Built on the first instantiateItem call and reused for every later page.
     */
    private DisplayImageOptions displayOptions;

    public AppRecommendPageAdapter() {
    }

    public List<AppRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<AppRecommend> recommends) {
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key object, so a view matches only itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page is detached only when the object passed back is a ViewGroup.
        if (object instanceof ViewGroup) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // The lazy build means the placeholder options are created only once a page is actually
        // needed.
        if (displayOptions == null) {
            displayOptions = MyApplication.defaultDisplayOptions()
                    .showImageForEmptyUri(R.drawable.bj_jiaodiantu)
                    .showImageOnFail(R.drawable.bj_jiaodiantu)
                    .showImageOnLoading(R.drawable.bj_jiaodiantu)
                    .build();
        }

        AppRecommend recommend = recommends.get(i);

        Context context = container.getContext();
        // Inflated with no parent, and added to the container only after the image and click
        // listener are set.
        View pageView = LayoutInflater.from(context).inflate(R.layout.pager_app_recommend_item, null);
        ImageView imageView = (ImageView) pageView.findViewById(R.id.list_img);
        ImageLoader.getInstance().displayImage(recommend.getPicUrl(), imageView, displayOptions);

        // Each page gets its own listener, tied to that page's recommendation.
        imageView.setOnClickListener(new AppRecommendClickListener(this, recommend));
        container.addView(pageView);
        return pageView;
    }

}
