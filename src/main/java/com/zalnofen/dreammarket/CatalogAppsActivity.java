/*
 * Shows the apps of one catalog passed as an intent extra, in a list that loads further pages as
 * the user scrolls to its end. init wires the adapter, footer and listeners, then starts loadPage,
 * which fetches on a background thread and hands the response or error to onAppsLoaded on the UI
 * thread. onAppsLoaded fills the apps list the adapter reads, advances page only on success, and
 * moves the footer between loading, error and no-more states.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import retrofit.RetrofitError;

@EActivity(value = R.layout.act_catalog_apps)
public class CatalogAppsActivity extends BaseActivity implements AdapterView.OnItemClickListener, FootLoadingView.Listener, PullToRefreshBase.OnLastItemVisibleListener {
    @Extra
    AppCatalog catalog;
    @ViewById(value = R.id.tv_nav_title)
    TextView titleView;
    @ViewById(value = R.id.prlv)
    PullToRefreshListView pullRefreshList;
    @Bean
    AppCheckableAdapter adapter;
    private ApiService apiService;
    private ListView listView;
    private FootLoadingView footerView;
    private List<App> apps = new ArrayList<>();
    /**
     * page is the next page to request and starts at 1; each request asks for up to 30 apps.
     */
    private int page = 1, pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.message.i activityPushAgent = com.umeng.message.i.a(this);
        activityPushAgent.j();
    }

    @AfterViews
    void init() {
        if (catalog == null) {
            finish();
            return;
        }
        titleView.setText(catalog.getTitle());
        // Sets this class's own apiService field, which hides the one BaseActivity assigns.
        apiService = ApiClient.getInstance().getService();
        adapter.setApps(apps);
        adapter.setEnabled(false);
        footerView = FootLoadingView_.build(this);
        footerView.setListener(this);
        listView = pullRefreshList.getRefreshableView();
        // Pull-to-refresh gestures are off; the view only supplies the last-item-visible callback
        // used for paging.
        pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshList.setShowIndicator(false);
        pullRefreshList.setOnLastItemVisibleListener(this);
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        loadPage();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each DownloadEvent posted while registered, from the end of init
     * until onDestroy.
     */
    public void onEventMainThread(DownloadEvent event) {
        // 通知列表刷新数据
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLastItemVisible() {
        // A footer count of at most one is taken to mean footerView was removed at the last page,
        // so no more pages are requested.
        if (listView.getFooterViewsCount() <= 1)
            return;
        // Skips a new request while one is already running, since this callback can fire
        // repeatedly.
        if (footerView.isLoading())
            return;
        footerView.showLoading();
        loadPage();
    }

    @Click(value = R.id.btn_nav_back)
    void onBackClicked() {
        finish();
    }

    @Click(value = R.id.btn_nav_downloads)
    void onDownloadsClicked() {
        DownloadsActivity_.intentBuilder(this).start();
    }

    /**
     * Runs on a background thread after a 200 ms delay; both the blocking Retrofit result and its
     * failure end in onAppsLoaded.
     */
    @Background(delay = 200)
    void loadPage() {
        Map<String, String> options = new HashMap<>();
        options.put("cat", String.valueOf(catalog.getId()));
        try {
            ApiPageResponse response = apiService.getApps(page, pageSize, options);
            onAppsLoaded(response, null);
        } catch (RetrofitError e) {
            onAppsLoaded(null, e);
        }
    }

    @UiThread
    void onAppsLoaded(ApiPageResponse<App> response, RetrofitError error) {
        pullRefreshList.onRefreshComplete();
        // The page number is not advanced on failure, so onRetry retries the same page.
        if (error != null) {
            footerView.showError();
            return;
        }
        footerView.hideLoading();
        if (response.isEnd())
            footerView.showNoMore();
        if (response.isEnd() && response.getResults().size() > 0) {
            // 更新完列表后，第一页没有数据的情况下不移动
            listView.removeFooterView(footerView);
        }
        // For example, with pageSize 30: a first response of 30 items fills the list and sets page
        // to 2; an end response of 12 then shows no-more, removes the footer and leaves 42 apps
        // with page at 3. An empty first page only shows no-more and keeps page at 1.
        if (page == 1 && response.getResults().size() == 0)
            footerView.showNoMore();
        else {
            // The first page replaces any earlier contents and invalidates the adapter; later
            // pages append and only notify a change.
            if (page == 1) {
                apps.clear();
                apps.addAll(response.getResults());
                adapter.notifyDataSetInvalidated();
            } else {
                apps.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }
            page++;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item through the ListView's own adapter, which also covers the footer
        // position; a null item opens nothing.
        App app = (App) adapterView.getAdapter().getItem(position);
        if (app != null)
            AppDetailActivity_.intent(this).app(app).start();
    }

    @Override
    public void onRetry() {
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to analytics under the name SplashScreen, paired with onPageEnd in
        // onPause.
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
