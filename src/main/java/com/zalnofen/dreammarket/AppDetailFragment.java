/*
 * Shows an app's HTML description and screenshot pager inside a fragment, taking the app from a
 * fragment argument. setupViews binds that argument once the views exist. bindApp can be called
 * later with another app, replacing the stored app and the pager adapter, and does nothing for
 * null.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppDetailImagePageAdapter;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.util.ImageSizeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.frag_app_detail)
public class AppDetailFragment extends
        Fragment {
    @ViewById(value = R.id.pager)
    ViewPager pager;
    @ViewById(value = R.id.detail_desc)
    TextView description;
    @FragmentArg
    App app;

    private AppDetailImagePageAdapter imageAdapter;

    @AfterViews
    void setupViews() {
        bindApp(app);
    }

    public void bindApp(App app) {
        if (app != null) {
            this.app = app;
            description.setText(Html.fromHtml(app.getDesc()));
            imageAdapter = new AppDetailImagePageAdapter(getActivity(), app.getImages());
            // The pager height is the second value ImageSizeUtil returns for the screenshot
            // drawable.
            pager.getLayoutParams().height = ImageSizeUtil.getResourceSize(getActivity(), R.drawable.bj_app_jietu)[1];
            pager.setAdapter(imageAdapter);
        }
    }
}
