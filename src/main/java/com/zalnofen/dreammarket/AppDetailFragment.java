package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppDetailImagePageAdapter;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.util.ImageSizeUtil;

@org.b.a.n(a = R.layout.frag_app_detail)
public class AppDetailFragment extends
        Fragment {
    @org.b.a.bc(a = R.id.pager)
    ViewPager pager;
    @org.b.a.bc(a = R.id.detail_desc)
    TextView description;
    @org.b.a.w
    App app;

    private AppDetailImagePageAdapter imageAdapter;

    @org.b.a.c_2
    void setupViews() {
        // A null app argument leaves the views untouched.
        bindApp(app);
    }

    public void bindApp(App app) {
        if (app != null) {
            // Kept so the field always holds the most recently bound app.
            this.app = app;
            description.setText(Html.fromHtml(app.getDesc()));
            imageAdapter = new AppDetailImagePageAdapter(getActivity(), app.getImages());
            // The pager height is fixed from element 1 of the bj_app_jietu drawable's size, not
            // from the images themselves.
            pager.getLayoutParams().height = ImageSizeUtil.getResourceSize(getActivity(), R.drawable.bj_app_jietu)[1];
            pager.setAdapter(imageAdapter);
        }
    }
}
