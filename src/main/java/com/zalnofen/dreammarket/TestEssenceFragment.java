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
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView;
import com.zalnofen.dreammarket.viewholder.AppRecommendHeaderView_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * Shows a paged list of apps under a recommendation header. onPullDownToRefresh reloads from page 1, onPullUpToRefresh and
 * reaching the last row load the next page.
 */
@EFragment(R.layout.frag_essence_test)
public class TestEssenceFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private ApiService apiService;
    @ViewById(R.id.prgv)
    PullToRefreshListView pullRefreshList;
    /**
     * Keeps TYPE_ALL when no "appType" argument is supplied. loadApps does not read it; its
     * request parameters are fixed.
     */
    @FragmentArg
    int appType = TYPE_ALL;
    private AppRecommendHeaderView recommendHeader;
    @Bean
    AppListWithRecommendAdapter adapter;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_GAME = 1;
    public static final int TYPE_APP = 2;
    private ViewPager viewPager;
    /**
     * One-based. It always names the next page to request, because onAppsLoaded increments it
     * after every applied result and onPullDownToRefresh resets it to 1.
     */
    private int page = 1;
    private int pageSize = 18;

    /**
     * These are the same list objects handed to the adapter and header. They are cleared and
     * refilled in place, never replaced, so the adapter keeps seeing current data.
     */
    private List<App> apps = new ArrayList<App>();
    private List<AppRecommend> recommends = new ArrayList<AppRecommend>();

    @AfterViews
    void initViews() {
        apiService = ApiClient.getInstance().getService();
        adapter.setRecommends(recommends);
        adapter.setApps(apps);
	    // Passes whatever setViewPager stored before the views were bound, or null if it was never
	    // called.
	    adapter.setPager(viewPager);
        adapter.setHeaderContainer(pullRefreshList.getRefreshableView());

        pullRefreshList.setShowIndicator(false);

        recommendHeader = AppRecommendHeaderView_.create(getActivity());
        // Added before setAdapter below. Older Android versions reject header views added to a
        // ListView after an adapter is set.
        pullRefreshList.getRefreshableView().addHeaderView(recommendHeader);

        pullRefreshList.getRefreshableView().setDividerHeight(0);
        pullRefreshList.getRefreshableView().setDivider(getActivity().getResources().getDrawable(R.drawable.transparent));
        pullRefreshList.getRefreshableView().setOnItemClickListener(this);

        pullRefreshList.setRefreshing();
        pullRefreshList.getRefreshableView().setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setOnLastItemVisibleListener(this);

        pullRefreshList.getRefreshableView().setSelector(R.drawable.transparent);

        loadApps();
    }

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * On a RetrofitError onAppsLoaded gets no result: it ends the refresh and leaves page the same,
	 * so the next request asks for the same page again.
	 */
	@Background
    void loadApps() {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("essence", "1");
	    // Every request sends essence=1 and is_game=True, whatever appType holds.
	    params.put("is_game", "True");
	    AppSubjectResult result = null;
	    try {
		    result = apiService.getAppAndRecommend(page, pageSize, params);
		    onAppsLoaded(result);
	    } catch (RetrofitError error) {
		    onAppsLoaded(null);
	    }
    }


	@UiThread
    void onAppsLoaded(AppSubjectResult result) {
        pullRefreshList.onRefreshComplete();
	    if (result == null) {
		    return;
	    }
	    // Once the server reports the end, only pulling from the start is allowed, so no further
	    // page is requested until a reload.
	    if (result.isEnd()) {
		    pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    } else {
		    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	    }
	    // Page 1 replaces both lists and the header. Later pages only append apps; their
	    // recommends are ignored.
	    if (page == 1) {
		    recommends.clear();
		    recommends.addAll(result.getRecommends());
		    recommendHeader.setRecommends(recommends);
		    apps.clear();
       }
	    apps.addAll(result.getResults());
	    adapter.notifyDataSetChanged();
	    // Example: after page 1 with pageSize 18, apps holds up to 18 entries and page becomes 2.
	    page++;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions count the list's two header rows, so position 2 is the adapter's item 0. The
        // banner row holds no app.
        if (i < 2) {
            return;
        }
        Log.d("xxx", ((App)adapter.getItem(i - 2)).getName());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        page = 1;
        loadApps();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        loadApps();
    }

    @Override
    public void onLastItemVisible() {
        // Acts only while both directions are allowed (not at the end) and isRefreshing() returns false. The
        // mode is narrowed before refreshing; onAppsLoaded later sets it back to BOTH or
        // PULL_FROM_START.
        if (pullRefreshList.getMode() == PullToRefreshBase.Mode.BOTH && !pullRefreshList.isRefreshing()) {
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            pullRefreshList.setRefreshing(true);
            // setRefreshing only shows the footer spinner; it calls no refresh listener.
            loadApps();
        }
    }
}
