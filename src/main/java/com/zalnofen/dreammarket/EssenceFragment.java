/*
 * Shows a paged app list with a recommendation header for the category chosen by appType: essence,
 * app or game. loadData builds filter parameters from appType, fetches page number page, 18 items
 * per page, from ApiService in the background, and hands the reply or a RetrofitError to
 * onSubjectLoaded on the UI thread. onSubjectLoaded updates the footer state, replaces the data on
 * page 1 and appends it otherwise, then advances page. Loading starts in setupViews when
 * autoLoadData is set, and otherwise on the first onAction. A pull-down resets to page 1, while
 * reaching the last item or tapping retry in the footer asks for the next page.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.AppListWithRecommendAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.api.AppSubjectResult;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppRecommend;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.ui.ActionListener;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.zalnofen.dreammarket.ui.OnItemClickCallback;
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView;
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.frag_essence_test)
public class EssenceFragment extends Fragment implements AdapterView.OnItemClickListener,
		ActionListener, FootLoadingView.Listener,OnItemClickCallback,PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Values for appType. loadData filters any value other than TYPE_ESSENCE and TYPE_APP as a
	 * game.
	 */
	public static final int TYPE_ESSENCE = 0;
	public static final int TYPE_APP = 1;
	public static final int TYPE_GAME = 2;

	@ViewById(value = R.id.prgv)
	PullToRefreshListView listView;
	@Bean
	AppListWithRecommendAdapter adapter;

	private ApiService apiService;
	private ViewPager viewPager;
	private AppRecommendHeaderView headerView;
	private FootLoadingView footView;
	
	/**是否需要自动加载数据*/
	@FragmentArg
	boolean autoLoadData = false;
	/**0精选 1应用 2游戏*/
	@FragmentArg
	int appType = EssenceFragment.TYPE_ESSENCE;
	
	@FragmentArg
	boolean essenceOnly = false;
	
	/**
	 * The next page to request, starting at 1. It advances only on a successful reply for the
	 * current page, and a pull-down resets it to 1.
	 */
	private int page = 1;
	private int pageSize = 18;

	List<App> apps = new ArrayList<App>();
	private List<AppRecommend> recommends = new ArrayList<AppRecommend>();
	/**
	 * Guards onAction so that only its first call starts a load.
	 */
	private boolean hasRequested = false;
	
	@AfterViews
	void setupViews() {
		apiService = ApiClient.getInstance().getService();
		adapter.setRecommends(recommends);
		adapter.setApps(apps);
		// Passes whatever setViewPager stored, which is null if it has not been called yet.
		adapter.setPager(viewPager);
		adapter.setHeaderContainer(listView.getRefreshableView());
		footView = FootLoadingView_.build(getActivity());
		footView.setListener(this);
		
		listView.setShowIndicator(false);
		headerView = AppRecommendHeaderView_.create(getActivity());
		// Header and footer are added before setAdapter below; on older Android versions ListView
		// rejects header or footer views added after an adapter is set.
		listView.getRefreshableView().addFooterView(footView, null, true);
		listView.getRefreshableView().addHeaderView(headerView);
		listView.getRefreshableView().setDividerHeight(0);
		listView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));
		listView.getRefreshableView().setOnItemClickListener(this);
		// Only pulling from the top refreshes; more data comes through onLastItemVisible and the
		// footer.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.getRefreshableView().setSelector(R.drawable.transparent);
		listView.getRefreshableView().setOnItemClickListener(new EssenceItemClickListener(this));

		// When autoLoadData is false, the first load waits for onAction.
		if (autoLoadData) {
			loadData();
		}
		
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	public void onEventMainThread(DownloadEvent event) {
		// Ignored while the fragment is not marked visible to the user, so hidden pages skip the
		// queue scan.
		if (!this.getUserVisibleHint()) {
			return;
		}
		switch (event.getType()) {
		// Type 10 redraws at once; every other type first checks the queue against the listed apps
		// in refreshIfDownloaded.
		case 10:
			adapter.notifyDataSetChanged();
			break;
		default:
			refreshIfDownloaded();
			break;
		}
	}
	public void onEventMainThread(PackageAddedEvent event) {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Redraws only if some queued download has the same id as a listed app. It stops at the first
	 * match. An empty queue or an empty list means no redraw. It holds the fragment's lock, as
	 * onSubjectLoaded does while it clears and fills apps, so the scan never sees apps change.
	 */
	@Background
	synchronized void refreshIfDownloaded() {
		boolean findApp = false;
		// A nested scan costing queue size times list size: 3 queued apps against 18 listed ones
		// means up to 54 id comparisons.
		for (App downloadApp : DownloadManager.getInstance().getDownloadQueue().getApps()) {
			if (findApp) {
				break;
			}
			for (App app : apps) {
				if (downloadApp.getId() == app.getId()) {
					findApp = true;
					break;
				}
			}
		}
		if (findApp) {
			refreshAdapter();
		}
	}

	/**
	 * REUSE runs the redraw at once when the caller is already on the UI thread, instead of
	 * posting it.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Must be called before setupViews for the adapter to receive the pager.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Background
	void loadData() {
		Map<String, String> filterParams = new HashMap<String, String>();
		// For example, appType 1 sends is_game=False and content_type=10, appType 2 sends
		// is_game=True and content_type=50, and appType 0 sends essence=1 with ordering
		// -top,-updated and no content_type.
		if (appType == TYPE_ESSENCE) {
			filterParams.put("essence", "1");
			filterParams.put("ordering", "-top,-updated");
		} else if(appType == TYPE_APP) {
			filterParams.put("is_game", "False");
		}else{
			filterParams.put("is_game", "True");
		}
		
		// type stays 0 for TYPE_ESSENCE and for any other unlisted appType, and content_type is
		// then left out.
		int type = 0;
		switch (appType) {
		case TYPE_APP:
			type = 10;
			break;
		case TYPE_GAME:
			type = 50;
			break;
		}
		if(type > 0){
			filterParams.put("content_type", type + "");
		}
		
		// Only RetrofitError is caught. It is passed on so onSubjectLoaded handles both outcomes;
		// any other exception propagates. The page asked for goes with the reply.
		int requestPage = page;
		try {
			onSubjectLoaded(apiService.getAppAndRecommend(requestPage, pageSize, filterParams), null, requestPage);
		} catch (RetrofitError e) {
			onSubjectLoaded(null, e, requestPage);
		}
	}

	@UiThread
	synchronized void onSubjectLoaded(AppSubjectResult subjectResult,
			RetrofitError retrofitError, int requestPage) {
		// A reply for another page than the next one (asked before a pull-down reset page, or
		// asked twice) is dropped; the reply to the current request ends the refresh.
		if (requestPage != page) {
			return;
		}
		// Called on both success and error, so the refresh indicator stops for the current request
		// either way.
		listView.onRefreshComplete();
		if (retrofitError != null) {//读取数据出错
			footView.showError();
		} else {
			// isEnd chooses the footer: no more data, or a prompt to load more.
			if(subjectResult.isEnd()){
				footView.showNoMore();
			}else{
				footView.showLoadMore();
			}
			
			// For example, after a pull-down page is 1, so recommends and the header are replaced
			// and apps is cleared before the first 18 results are added; a reply for page 2 only
			// appends.
			if (page == 1) {
				recommends.clear();
				recommends.addAll(subjectResult.getRecommends());
				headerView.setRecommends(recommends);
				apps.clear();
			}

			apps.addAll(subjectResult.getResults());
			adapter.notifyDataSetChanged();
			// Advances only on success. After an error page stays the same, so a retry asks for
			// that page again.
			page ++;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		App app = (App) adapter.getItem(position);
		Log.d("xxx", app.getName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes any reply still pending for an older page fail the check in
		// onSubjectLoaded, so it is dropped.
		page = 1;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}

	@Override
	public void onRetry() {
		// Returns early while footView.isLoading() or listView.isRefreshing() is true. Otherwise it marks the
		// footer as loading and requests the next page.
		if(footView.isLoading() || listView.isRefreshing()){
			return;
		}
		footView.showLoading();
		loadData();
	}

	@Override
	public void onLastItemVisible() {
		// Unlike onRetry, this has no guard. When two requests for the same page overlap, only the
		// first successful reply is applied, because page has moved on by the time the second
		// arrives.
		loadData();
	}

	@Override
	public void onItemClick(View view, int position, long id) {
		// position is used directly as an index into apps, so it must lie between 0 and
		// apps.size() - 1.
		App app = apps.get(position);
		AppDetailActivity_.intent(this).app(app).start();
	}
	
	@Override
	public void onAction() {
		if(hasRequested || autoLoadData){
			return;//已加载过或会自动加载
		}
		
		// hasRequested is never reset, so later onAction calls return without loading.
		hasRequested = true;
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
}
