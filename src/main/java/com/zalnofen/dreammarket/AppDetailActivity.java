/*
 * Shows one app's details: icon, name, rating, a download and size summary, publisher, date,
 * description, a screenshot pager and a download bar. setupViews prepares a loading dialog and
 * image options and sizes the icon as a square. It then either binds the app passed as an extra,
 * or shows the dialog and calls fetchApp with appId. fetchApp runs in the background and hands the
 * fetched app, or the RetrofitError, to onAppLoaded on the UI thread. The activity registers on
 * the default EventBus in setupViews and unregisters in onDestroy, and each DownloadEvent rebinds
 * the download bar.
 */
package com.zalnofen.dreammarket;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppDetailImagePageAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.packages.ThemeResources;
import com.zalnofen.dreammarket.ui.AppDetailDownloadButton;
import com.zalnofen.dreammarket.util.FormatUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

import de.greenrobot.event.EventBus;

@EActivity(value = R.layout.act_app_detail)
public class AppDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {
	@ViewById(value = R.id.detail_img)
	ImageView image;
	@ViewById(value = R.id.detail_company)
	TextView company;
	@ViewById(value = R.id.detail_time)
	TextView time;
	@ViewById(value = R.id.detail_hot)
	TextView hot;
	@ViewById(value = R.id.detail_name)
	TextView name;
	@ViewById(value = R.id.detail_rating_bar)
	RatingBar ratingBar;
    @ViewById(value = R.id.detail_desc)
    TextView desc;
    @ViewById(value = R.id.pager)
    ViewPager pager;
    @ViewById(value = R.id.scrollview)
    ScrollView scrollView;
    @ViewById(value = R.id.indicator)
    CirclePageIndicator indicator;
    @ViewById(value = R.id.toolbar_app_detail_bottom)
    AppDetailDownloadButton bottomBar;
    /**
     * Either extra may arrive. When app is present it takes priority, and setupViews overwrites
     * appId from it.
     */
    @Extra
    App app;
    @Extra
    int appId;

	private AppDetailImagePageAdapter imageAdapter;
    private ProgressDialog progressDialog;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.message.i.a(this).j();
    }

	@AfterViews
	void setupViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载中...");
        // The same placeholder drawable is shown for an empty URI, on failure and while loading.
        imageOptions = MyApplication.defaultDisplayOptions().showImageForEmptyUri(R.drawable.bj_app_icon_leibiao).showImageOnFail(R.drawable.bj_app_icon_leibiao)
                             .showImageOnLoading(R.drawable.bj_app_icon_leibiao).build();

		image.getLayoutParams().width = ThemeResources.getInstance()
				.getListIconWidth();
		// The height copies the width from ThemeResources, giving a square icon.
		image.getLayoutParams().height = image.getLayoutParams().width;
        // Assigned before fetchApp can run, because fetchApp uses it on the background thread.
        apiService = ApiClient.getInstance().getService();
        if (app != null) {
            appId = app.getId();
            bindApp();
        } else {
            progressDialog.show();
            fetchApp();
        }
        // Paired with unregister in onDestroy; onEventMainThread receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Background
    void fetchApp() {
        try {
            // A RetrofitError is handed to onAppLoaded rather than thrown, so both outcomes reach
            // the UI thread.
            onAppLoaded(apiService.getApp(appId), null);
        } catch (RetrofitError e) {
            onAppLoaded(null, e);
        }
    }
    @UiThread
    void onAppLoaded(App app, RetrofitError err) {
        // Dismissed on every outcome; an error shows the same message as a missing app.
        progressDialog.dismiss();
        if (err == null) {
            // A fetched app whose id is 0 or below is treated as missing.
            if (app.getId() > 0) {
                this.app = app;
                bindApp();
            } else {
                toastHelper.showToast("未能获取应用信息，请返回重试！");
            }
        } else {
            toastHelper.showToast("未能获取应用信息，请返回重试！");
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void onEventMainThread(DownloadEvent event) {
        // Refreshes only the download bar; the rest of the screen keeps its bound values.
        bottomBar.bindApp(app);
    }

    private void bindApp() {
        if (app != null) {
            ImageLoader.getInstance().displayImage(app.getPicUrl(), image, imageOptions);

            name.setText(app.getName());
            ratingBar.setRating(app.getStar());

            String hotStr = String.format("下载量：%s    大小：%s    版本：%s",
                    FormatUtils.formatCount(app.getDownloads()),
                    FormatUtils.formatSize(app.getFileSize()),
                    app.getVersionName());
            hot.setText(hotStr);

            // Prefers the APK update time and falls back to the creation date.
            Date date = app.getCreated();
            if (app.getApkUpdateTime() != null) {
                date = app.getApkUpdateTime();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String companyStr = app.getCompany();
            // Names longer than 10 characters are cut to their first 9 plus "...". For example, a
            // 12-character name shows 9 characters followed by "...".
            if (companyStr != null && companyStr.length() > 10) {
                companyStr = companyStr.substring(0, 9) + "...";
            }
            company.setText(companyStr);
            time.setText(sdf.format(date));

            // The description is rendered as HTML; null or empty text shows a placeholder instead.
            if (app.getDesc() != null && app.getDesc().length() > 0) {
                desc.setText(Html.fromHtml(app.getDesc()));
            } else {
                desc.setText("暂无介绍");
            }

            imageAdapter = new AppDetailImagePageAdapter(this, app.getImages());
            pager.setClipToPadding(false);
            pager.setPageMargin(20);
            // The pager height comes from the adapter's image height and is set before the adapter
            // is attached.
            pager.getLayoutParams().height = imageAdapter.getImageHeight();
            pager.setAdapter(imageAdapter);
            indicator.setViewPager(pager);
            final float density = getResources().getDisplayMetrics().density;
            indicator.setStrokeWidth(1.0F);
            // The radius scales with screen density; for example, 3 × 2.0 gives 6 px on a
            // density-2 screen.
            indicator.setRadius(3 * density);

            bottomBar.bindApp(app);
        }
    }

    @Click(value = R.id.btn_app_segment_comment)
    void openComments() {
        // Passes the whole App object as the comments screen's extra.
        AppCommentsActivity_.intent(this).setApp(app).start();
    }

    @Click(value = R.id.btn_nav_back)
    void goBack() {
        this.finish();
    }
    @Click(value = R.id.btn_nav_download)
    void openDownloads() {
        DownloadsActivity_.intentBuilder(this).start();
    }
    @Click(value = R.id.btn_nav_search)
    void openSearch() {
        SearchActivity_.intentBuilder(this).start();
    }

    @Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports under the fixed page name SplashScreen; onPause ends the same name, so the two
		// calls must stay in step.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
