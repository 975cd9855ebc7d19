/*
 * Pages through an app's screenshots in a ViewPager, one full-width page per AppImage. The
 * constructor works out a shared image size once. The width is the screen width, and the height
 * follows the aspect ratio from ThemeResources. Each page created sets its ImageView and the pager
 * container to that size, then starts an asynchronous ImageLoader load with a placeholder
 * drawable. destroyItem clears the bitmap and detaches the page.
 */
package com.zalnofen.dreammarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.AppImage;
import com.zalnofen.dreammarket.packages.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class AppDetailImagePageAdapter extends PagerAdapter {

    private Context context;
    private List<AppImage> images;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private int screenWidth;
    private int imageHeight;

    /**
     * The context must be an Activity, because it is cast to Activity to read the display width.
     */
    public AppDetailImagePageAdapter(Context context, List<AppImage> images) {
        this.context = context;
        this.images = images;
        // A null list is replaced with an empty list, so getCount and createPageView never see
        // null.
        if (this.images == null) {
            this.images = new ArrayList<AppImage>();
        }
        this.inflater = LayoutInflater.from(context);

        // Uses the same placeholder drawable while loading, on failure and for an empty URL.
        this.displayOptions = MyApplication.defaultDisplayOptions()
                .showImageOnFail(R.drawable.bj_app_jietu)
                .showImageOnLoading(R.drawable.bj_app_jietu)
                .showImageForEmptyUri(R.drawable.bj_app_jietu)
                .build();

        // getDefaultDisplay().getWidth() gives the display width in pixels, which becomes each
        // page's image width.
        WindowManager wm = ((Activity) context).getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenWidth = (int) (screenWidth * 1.0F);
        // Keep the screenshot aspect ratio at the full screen width
        int[] screenshotSizes = ThemeResources.getInstance().getScreenshotSizes();
        // With screenshot sizes {480, 800} (width, height) and width 1080, the height is
        // 1080 * 800 / 480 = 1800. The array needs at least two entries.
        imageHeight = (int) (screenWidth * ((float) screenshotSizes[1] / (float) screenshotSizes[0]));
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only pages that are ViewGroups are torn down. The bitmap is set to null and the
        // ImageView is removed before the page itself is detached from the pager.
        if (object instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) object;
            ImageView imageView = (ImageView) vp.findViewById(R.id.list_img);
            imageView.setImageBitmap(null);
            vp.removeView(imageView);
            container.removeView((View) object);
        }
    }

    @Override
    public float getPageWidth(int position) {
        // A value of 1 makes each page take the pager's full width.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    /**
     * Sizes the ImageView, starts the image load and adds the page to the container. The same view
     * is returned as the page key that isViewFromObject compares against.
     */
    public View createPageView(ViewGroup container, int position) {
        AppImage image = images.get(position);

        // Inflated with no parent. The ImageView's layout params come from its place inside the
        // inflated root.
        View rootView = inflater.inflate(R.layout.holder_app_image_pager_item, null);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.list_img);

        imageView.getLayoutParams().width = screenWidth;
        imageView.getLayoutParams().height = imageHeight;
        // The image URL is stored as the ImageView's tag before the load starts.
        imageView.setTag(image.getPicUrl());
        ImageLoader.getInstance().displayImage(image.getPicUrl(), imageView, displayOptions);

        // Sets the pager container to the image height, so the pager is as tall as a screenshot.
        // For example, with the 1800 px height worked out above, the container becomes 1800 px
        // tall.
        container.getLayoutParams().height = imageView.getLayoutParams().height;

        container.addView(rootView);
        return rootView;
    }

    /**
     * Returns the height worked out in the constructor, so callers can size views around the
     * pager.
     */
    public int getImageHeight() {
        return imageHeight;
    }

}
