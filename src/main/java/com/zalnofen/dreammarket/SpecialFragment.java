/*
 * Shows a paged list of specials with pull-to-refresh and load-more. setupViews adds a header view
 * and a loading footer around the list and points the adapter at listItems. fetchSpecials asks the
 * API, in the background, for page `page` of `pageSize` items and hands the result or the
 * RetrofitError to onSpecialsLoaded on the UI thread. The first page fills the header with up to
 * four specials and the list with the rest, and later pages append to the list. page advances only
 * after a successful load, so a failed request is retried for the same page. Loading starts from a
 * pull-down, from reaching the last item, from the footer's retry, or from the first onAction
 * call.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.AppSpecialAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.ui.ActionListener;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.zalnofen.dreammarket.viewholder.SpecialHeaderView;
import com.zalnofen.dreammarket.viewholder.SpecialHeaderViewInjected;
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

@EFragment(value = R.layout.frag_speical)
public class SpecialFragment
		extends Fragment
		implements AdapterView.OnItemClickListener, ActionListener, FootLoadingView.Listener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(value = R.id.prlv)
	PullToRefreshListView listView;

	@Bean
	AppSpecialAdapter adapter;

	private ApiService apiService;
	private SpecialHeaderView headerView;
	private FootLoadingView footerView;

	/**
	 * The adapter holds this same list instance, so the code below clears and adds to it in place
	 * rather than assigning a new list.
	 */
	private List<AppSpecial> headerItems = new ArrayList<AppSpecial>();
	private List<AppSpecial> listItems = new ArrayList<AppSpecial>();

	/**
	 * Counts from 1. A successful load increments it, and onRefresh resets it to 1.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Ensures onAction triggers a load only once per fragment instance.
	 */
	private boolean autoLoaded = false;

	@AfterViews
	void setupViews() {
		apiService = ApiClient.getInstance().getService();

		headerView = SpecialHeaderViewInjected.create(getActivity());
		footerView = FootLoadingView_.build(getActivity());
		footerView.setListener(this);

		listView.getRefreshableView().setSelector(R.drawable.transparent);
		// The header and footer are added with null data before setAdapter. Their rows therefore
		// return no item, which onItemClick checks for.
		listView.getRefreshableView().addHeaderView(headerView, null, true);
		listView.getRefreshableView().addFooterView(footerView, null, true);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.getRefreshableView().setDividerHeight(0);
		listView.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnRefreshListener(this);
		listView.setShowIndicator(false);

		adapter.setSpecials(listItems);
		listView.getRefreshableView().setAdapter(adapter);
	}

	@Background
	void fetchSpecials() {
		// An empty map is sent as the extra query parameters.
		HashMap<String, String> params = new HashMap<String, String>();

		ApiPageResponse<AppSpecial> result = null;
		RetrofitError error = null;
		try {
			// On a RetrofitError, result stays null and error is set, so onSpecialsLoaded checks
			// error before touching result.
			result = apiService.getSpecials(page, pageSize, params);
		} catch (RetrofitError e) {
			error = e;
		}
		onSpecialsLoaded(result, error);
	}

	@UiThread
	void onSpecialsLoaded(ApiPageResponse<AppSpecial> result, RetrofitError error) {
		// Ends the pull-to-refresh spinner on both success and failure.
		listView.onRefreshComplete();
		if (error != null) {
			// page is not incremented on this path, so the next fetch asks for the same page
			// again.
			footerView.showError();
		} else {
			// Example: a first page of 10 specials puts items 0–3 in the header and 4–9 in the
			// list, while a first page of 3 leaves the list empty.
			if (page == 1) {
				headerItems.clear();
				listItems.clear();
				// The first four specials go to the header, the rest to the list.
				for (int i = 0; i < result.getResults().size(); i++) {
					AppSpecial special = result.getResults().get(i);
					if (i < 4) {
						headerItems.add(special);
					} else {
						listItems.add(special);
					}
				}
				headerView.showSpecials(headerItems);
				adapter.notifyDataSetInvalidated();
			} else {
				listItems.addAll(result.getResults());
				adapter.notifyDataSetChanged();
			}

			// With isEnd false, reaching the last item again loads the next page. With isEnd true,
			// the footer shows that nothing more is available.
			if (!result.isEnd()) {
				footerView.showLoadMore();
			} else {
				footerView.showNoMore();
			}
			page++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For header and footer positions, the list's wrapping adapter returns the null data they
		// were added with, so the check below ignores those taps.
		AppSpecial special = (AppSpecial) parent.getAdapter().getItem(position);
		if (special != null) {
			SpecialDetailActivity_.intentBuilder(getActivity()).withSpecial(special).start();
		}
	}

	@Override
	public void onLastItemVisible() {
		// Skips when a pull-down or another footer load is already running, so scrolling at the
		// bottom does not start overlapping requests for the same page.
		if (!listView.isRefreshing() && !footerView.isLoading()) {
			footerView.showLoading();
			fetchSpecials();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the next result replace the header and list instead of appending to
		// them.
		page = 1;
		fetchSpecials();
	}

	@Override
	public void onRetry() {
		if (!footerView.isLoading()) {
			fetchSpecials();
		}
	}

	@Override
	public void onAction() {
		if (!autoLoaded) {
			autoLoaded = true;
			fetchSpecials();
		}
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
