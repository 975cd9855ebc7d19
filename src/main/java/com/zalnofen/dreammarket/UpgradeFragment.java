/*
 * Asks the server which installed packages have newer versions and lists those that need an
 * update. loadUpgradeApps builds a comma-separated package list on a background thread, calls
 * getUpgradeApps and passes the outcome to onUpgradeAppsLoaded on the UI thread. That method
 * rebuilds upgradeInfos and then attaches or refreshes the adapter. upgradeInfos is the list
 * shared with UpgradeAdapter, so it is cleared and refilled in place rather than replaced.
 * EventBus registration in initViews is paired with unregistration in onDestroyView.
 */
package com.zalnofen.dreammarket;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.BindableLinearLayout;
import com.zalnofen.dreammarket.adapter.HolderBaseAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppUpgradeInfo;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.util.ToastHelper;
import com.zalnofen.dreammarket.viewholder.InflatingAppUpgradeItemHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * Lists installed apps the server reports as upgradable. Pulling to refresh or an installed
 * package (PackageAddedEvent) reloads them.
 */
@EFragment(R.layout.frag_listview)
public class UpgradeFragment extends Fragment
        implements PullToRefreshBase.OnRefreshListener<ListView> {
	private ApiService apiService;
	@ViewById(R.id.prlv)
	PullToRefreshListView pullRefreshList;
    @ViewById(R.id.tv_empty_view)
    TextView emptyText;
    @ViewById(R.id.empty_view)
    ViewGroup emptyView;
    private ListView listView;
    private ToastHelper toastHelper;
    private UpgradeAdapter adapter;
    private List<AppUpgradeInfo> upgradeInfos = new ArrayList<AppUpgradeInfo>();

    @AfterViews
	void initViews() {
        toastHelper = new ToastHelper(getActivity());
        apiService = ApiClient.getInstance().getService();
	    // The adapter holds upgradeInfos but is only set on the list by the first successful load
	    // or DownloadEvent.
	    adapter = new UpgradeAdapter(getActivity(), upgradeInfos);
        pullRefreshList.setOnRefreshListener(this);
        listView = pullRefreshList.getRefreshableView();

        // ListView shows the empty view while its adapter is null or empty, so it also covers the
        // time before the first load.
        listView.setEmptyView(emptyView);
        emptyText.setText("暂无软件需要升级");

	    pullRefreshList.setRefreshing();
	    // setRefreshing only shows the spinner; it calls no refresh listener.
	    loadUpgradeApps();
	    // Registered after the first load is queued; events posted before this line are not
	    // delivered to this fragment.
	    EventBus.getDefault().register(this);
    }

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(PackageAddedEvent event) {
		loadUpgradeApps();
	}

	@Background(delay = 200)
	void loadUpgradeApps() {
        // Example: installed packages a and b give "a,b," with a trailing comma; with no packages
        // nothing is appended.
        String packageNames = "";
        List<PackageInfo> packages = InstalledAppRegistry.getInstance().getAllPackages();
        for (PackageInfo info : packages) {
            packageNames += info.packageName + ",";
        }
		List<App> apps = null;
		try {
			apps = apiService.getUpgradeApps(packageNames);
			// On a RetrofitError apps stays null and the error is passed on, so
			// onUpgradeAppsLoaded keeps the current list.
			onUpgradeAppsLoaded(apps,null);
		} catch (RetrofitError error) {
			onUpgradeAppsLoaded(apps, error);
		}

	}

	public void onEventMainThread(DownloadEvent downloadEvent) {
		// Sets the adapter if no load has done so yet; otherwise redraws the rows from the
		// unchanged upgradeInfos.
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

    @UiThread
    void onUpgradeAppsLoaded(List<App> apps, RetrofitError error) {
        // The spinner stops on both success and error.
        pullRefreshList.onRefreshComplete();
		if (error == null) {
			upgradeInfos.clear();
            for (App app : apps) {
				// The registry is read again for each server app, and the inner loop stops at the
				// first package with the same name. Example: the server returns x and x is
				// installed, so an AppUpgradeInfo is built and kept only if isNeedUpdate is true;
				// server apps with no installed match are dropped.
				List<PackageInfo> packages = InstalledAppRegistry.getInstance().getAllPackages();
	            for (PackageInfo packageInfo : packages) {
		            if (app.getPackageName().equals(packageInfo.packageName)) {
						AppUpgradeInfo appUpgradeInfo = new AppUpgradeInfo(packageInfo);
						appUpgradeInfo.setApp(app);
			            if (appUpgradeInfo.isNeedUpdate()) {
                            upgradeInfos.add(appUpgradeInfo);
			            }
		            	break;
		            }
	            }
            }
            // The adapter is set once; later loads only notify it, since it already points at
            // upgradeInfos.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
		}
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        loadUpgradeApps();
    }

    /**
     * Rows come from InflatingAppUpgradeItemHolder.create and are bound to the AppUpgradeInfo
     * items by HolderBaseAdapter.
     */
    private class UpgradeAdapter extends HolderBaseAdapter<AppUpgradeInfo, BindableLinearLayout<AppUpgradeInfo>> {
        public UpgradeAdapter(Context context, List<AppUpgradeInfo> data) {
            super(context, data);
        }

        @Override
        public BindableLinearLayout<AppUpgradeInfo> createHolder() {
            return InflatingAppUpgradeItemHolder.create(getContext());
        }
    }

    @Override
    public void onResume() {
      	super.onResume();
      	// Uses the same "MainScreen" page name as UninstallFragment; the start here is ended in
      	// onPause.
      	com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
    }

}
