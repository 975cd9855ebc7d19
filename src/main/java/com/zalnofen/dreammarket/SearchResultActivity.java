/*
 * Shows app search results in pages of 30 and loads further pages as the user scrolls. initViews
 * wires the list, its loading footer and the adapter, and searches at once when a keyword extra is
 * present. doSearch resets the state and calls requestPage, which runs off the UI thread and
 * passes its reply to onPageLoaded on the UI thread. onPageLoaded drops any reply whose keyword or
 * page no longer matches the fields; otherwise it replaces or appends results and advances page.
 * Reaching the last item, or a retry from the footer, asks for the current page again.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * App搜索结果
 */
@EActivity(R.layout.act_search_result)
public class SearchResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FootLoadingView.Listener,
		PullToRefreshBase.OnLastItemVisibleListener {

	@ViewById(R.id.prlv)
	PullToRefreshListView refreshListView;
	private ListView resultListView;
	@ViewById(R.id.edit_search)
	EditText searchEdit;
	/**
	 * Holds the trimmed term of the latest search, and onPageLoaded compares each reply against
	 * it.
	 */
	@Extra
	String keyword = "";
	@Bean
	AppCheckableAdapter resultAdapter;
	private ApiService apiService;
	private FootLoadingView footLoadingView;

	/**
	 * Mutated in place and never reassigned, so the instance given to setApps stays the one shown.
	 */
	private List<App> results = new ArrayList<App>();
	/**
	 * The 1-based page to request next. It is reset to 1 by each new search and advanced only
	 * after a page is applied.
	 */
	private int page = 1;
	private int pageSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.message.i.a(this).j();
	}

	@AfterViews
	void initViews() {
		apiService = ApiClient.getInstance().getService();

		searchEdit.setText(keyword);
		resultAdapter.setApps(results);
		resultAdapter.setEnabled(false);
		footLoadingView = FootLoadingView_.build(this);
		footLoadingView.setLoadingText("正在搜索中...");
		footLoadingView.setListener(this);
		resultListView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setShowIndicator(false);
		refreshListView.setOnLastItemVisibleListener(this);
		// The footer is added with null data and is not selectable, so clicks on it never count as
		// item clicks.
		resultListView.addFooterView(footLoadingView, null, false);
		resultListView.setOnItemClickListener(this);
		resultListView.setAdapter(resultAdapter);
		// searchEdit was filled with keyword just above, and doSearch reads the edit box, so
		// setText must come first.
		if (keyword.length() > 0) {
			doSearch();
		}
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(DownloadEvent event) {
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLastItemVisible() {
		// The footer count test and the isLoading check keep to one request at a time. Once
		// onPageLoaded removes the loading footer, the count falls and no more pages are asked
		// for.
		if (resultListView.getFooterViewsCount() > 1
				&& !footLoadingView.isLoading()) {
			footLoadingView.showLoading();
			requestPage();
		}
	}

	@Click(R.id.btn_back)
	void onBackClicked() {
		finish();
	}

	@Click(R.id.btn_search)
	void doSearch() {
		// This local shadows the field; only its trimmed form is stored.
		String keyword = searchEdit.getText().toString();
		if (keyword.trim().length() == 0) {
			toastHelper.showToast("请输入搜索关键字");
		} else {
			this.keyword = keyword.trim();
			// Resetting page makes replies still in flight fail onPageLoaded's check. For example,
			// an old reply for ("a", 3) is dropped after a new search for "b" sets page to 1.
			page = 1;
			results.clear();
			resultAdapter.notifyDataSetChanged();
			footLoadingView.showLoading();
			// This re-attaches the footer when a previous search ended and removed it.
			if (resultListView.getFooterViewsCount() <= 1) {
				resultListView.addFooterView(footLoadingView, null, false);
			}
			requestPage();
		}
	}

	@Click(R.id.btn_downloads)
	void openDownloads() {
		DownloadsActivity_.intentBuilder(this).start();
	}

	/**
	 * Runs off the UI thread after a 200 ms delay and hands either the response or the
	 * RetrofitError to onPageLoaded, with the keyword and page that were requested.
	 */
	@Background(delay = 200)
	void requestPage() {
		// Keyword and page are captured before the call, so the reply carries what was really
		// requested even if a new search changes the fields meanwhile.
		String requestedKeyword = keyword;
		int requestedPage = page;
		Map<String, String> params = new HashMap<String, String>();
		params.put("name_like", requestedKeyword);
		try {
			onPageLoaded(apiService.getApps(requestedPage, pageSize, params), null, requestedKeyword, requestedPage);
		} catch (RetrofitError e) {
			onPageLoaded(null, e, requestedKeyword, requestedPage);
		}
	}

	/**
	 * 加载页面的回调函数在Backgroud函数返回后执行
	 * 
	 * @param response
	 * @param error
	 */
	@UiThread
	void onPageLoaded(ApiPageResponse<App> response, RetrofitError error, String requestedKeyword, int requestedPage) {
		// A reply for another search or page was overtaken by a new search.
		if (!requestedKeyword.equals(keyword) || requestedPage != page) {
			return;
		}
		refreshListView.onRefreshComplete();
		// After an error, page is unchanged, so onRetry asks for the same page again.
		if (error != null) {
			footLoadingView.showError();
		} else {
			footLoadingView.hideLoading();
			if (response.isEnd()) {
				footLoadingView.showNoMore();
			}
			// A final page that has items removes the footer entirely, which stops
			// onLastItemVisible. A final empty page keeps the footer showing "no more".
			if (response.isEnd() && response.getResults().size() > 0) {
				resultListView.removeFooterView(footLoadingView);
			}
			// An empty first page shows the no-results text and leaves page at 1.
			if (page == 1 && response.getResults().size() == 0) {
				footLoadingView.setNoDataText("未能搜索到任何结果!");
				footLoadingView.showNoMore();
			} else {
				// Page 1 replaces the list and invalidates the adapter; later pages append and
				// only notify a change.
				if (page == 1) {
					results.clear();
					results.addAll(response.getResults());
					resultAdapter.notifyDataSetInvalidated();
				} else {
					results.addAll(response.getResults());
					resultAdapter.notifyDataSetChanged();
				}
				page++;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through parent's adapter, so positions match the list's own numbering.
		// The footer's null data gives a null app, which is ignored.
		App app = (App) parent.getAdapter().getItem(position);
		if (app != null) {
			AppDetailActivity_.intent(this).app(app).start();
		}
	}

	@Override
	public void onRetry() {
		requestPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page-start/resume pair here is matched by the page-end/pause pair in onPause.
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
