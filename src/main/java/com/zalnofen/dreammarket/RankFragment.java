package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.ui.ActionListener;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

import de.greenrobot.event.EventBus;

/**
 * Ranking list with pull-to-refresh and paged loading. Requests are sorted by downloads, then
 * views, star and updated.
 */
@EFragment(value = R.layout.frag_rank)
public class RankFragment extends Fragment implements
        AdapterView.OnItemClickListener, ActionListener, FootLoadingView.Listener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(value = R.id.prlv)
	PullToRefreshListView pullToRefreshListView;

	private ListView listView;
	@Bean
	AppCheckableAdapter appAdapter;

	private ApiService apiService;
	private FootLoadingView footLoadingView;

	/**
	 * apps is never reassigned. It is cleared and extended in place, and the adapter is then
	 * notified.
	 */
	private List<App> apps = new ArrayList<App>();

	/**
	 * page is the next page to request, starting at 1. It advances only after a successful load.
	 */
	private int page = 1;
	private int pageSize = 15;
	/**
	 * Makes onAction start the first load only once, however often the page is selected.
	 */
	private boolean hasRequested = false;

	@AfterViews
	void setupViews() {
		apiService = ApiClient.getInstance().getService();
		footLoadingView = FootLoadingView_.build(getActivity());
		footLoadingView.setListener(this);

		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.addFooterView(footLoadingView, null, true);

		appAdapter.setApps(apps);
		listView.setAdapter(appAdapter);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setShowIndicator(false);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnLastItemVisibleListener(this);

		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(DownloadEvent event) {
		// Only the page the user can see checks the download queue.
		if (getUserVisibleHint()) {
			refreshIfDataChanged();
		}
	}

	public void onEventMainThread(PackageAddedEvent event) {
		appAdapter.notifyDataSetChanged();
	}

	@Background
	synchronized void refreshIfDataChanged() {
		// Refreshes only if a queued app shares an id with a listed app. The scan stops at the
		// first match and costs up to queue size times list size comparisons. It holds the
		// fragment's lock, as onAppsLoaded does while it clears and fills apps.
		boolean changed = false;
		for (App app : DownloadManager.getInstance()
				.getDownloadQueue().getApps()) {
			if (changed) {
				break;
			}
			for (App target : apps) {
				if (app.getId() == target.getId()) {
					changed = true;
					break;
				}
			}
		}
		if (changed) {
			notifyDataChanged();
		}
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void notifyDataChanged() {
		appAdapter.notifyDataSetChanged();
	}

	@Background
	void loadApps() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ordering", "-downloads,-views,-star,-updated");
		ApiPageResponse<App> response = null;
		RetrofitError error = null;
		// Only RetrofitError is caught, so onAppsLoaded still runs and ends the refresh indicator.
		// Other exceptions propagate. The page asked for goes with the reply.
		int requestPage = page;
		try {
			response = apiService.getApps(requestPage, pageSize, params);
		} catch (RetrofitError e) {
			error = e;
		}
		onAppsLoaded(response, error, requestPage);
	}

	@UiThread
	synchronized void onAppsLoaded(ApiPageResponse<App> response, RetrofitError error, int requestPage) {
		// A reply for another page than the next one (asked before a pull-down reset page, or
		// asked twice) is dropped; the reply to the current request ends the refresh.
		if (requestPage != page) {
			return;
		}
		// The pull-to-refresh indicator is ended on both success and error.
		pullToRefreshListView.onRefreshComplete();
		// page is not advanced on error, so a retry asks for the same page again.
		if (error != null) {
			footLoadingView.showError();
		} else {
			// Page 1 replaces the list and later pages append. With pageSize 15, after pages 1 and
			// 2 the list holds up to 30 apps and page is 3.
			if (page == 1) {
				apps.clear();
				apps.addAll(response.getResults());
				appAdapter.notifyDataSetInvalidated();
			} else {
				apps.addAll(response.getResults());
				appAdapter.notifyDataSetChanged();
			}

			if (response.isEnd()) {
				footLoadingView.showNoMore();
			} else {
				footLoadingView.showLoadMore();
			}
			page++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Resolved through the list view's own adapter so that position is read with the added
		// footer and refresh header taken into account. The footer row holds no app and opens nothing.
		App app = (App) listView.getAdapter().getItem(position);

		if (app != null) {
			AppDetailActivity_.intent(this.getActivity()).app(app).start();
		}
	}

	@Override
	public void onRetry() {
		loadApps();
	}

	// 下拉刷新：从第一页重新加载
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current items stay on screen until the page 1 reply replaces them.
		page = 1;
		loadApps();
	}

	// 滚动到列表底部时加载下一页
	@Override
	public void onLastItemVisible() {
		// Skipped while the footer shows loading or a pull refresh is running, so the same page is
		// not requested twice.
		if (!footLoadingView.isLoading() && !pullToRefreshListView.isRefreshing()) {
			loadApps();
		}
	}

	@Override
	public void onAction() {
		if (!hasRequested) {
			hasRequested = true;
			loadApps();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, using the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
