/*
 * Lists apps through a PackageListAdapter. When neither a mobile nor a Wi-Fi network is up, it
 * shows an empty list with pull-to-refresh disabled. Otherwise it requests
 * StorageConfig.APP_INFO_URL and hands the response, together with a PackageScanner, to
 * UninstallResponseHandler. loadAppInfo runs once the views are bound and again on each connected
 * onResume.
 */
package com.zalnofen.dreammarket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalnofen.dreammarket.apps.AppItem;
import com.zalnofen.dreammarket.apps.PackageListAdapter;
import com.zalnofen.dreammarket.apps.PackageScanner;
import com.zalnofen.dreammarket.util.StorageConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_listview)
public class UninstallFragment extends Fragment{

	List<AppItem> items;
	BaseAdapter adapter;
	ListView listView;
    @ViewById(R.id.prlv)
    PullToRefreshListView pullRefreshList;

    @AfterViews
    void loadAppInfo() {
	    final PackageScanner scanner = new PackageScanner(getActivity());
	    AsyncHttpClient client = new AsyncHttpClient();
	    // AsyncHttpClient.get returns at once; the response is handled later by
	    // UninstallResponseHandler, which is given this fragment and the scanner.
	    client.get(StorageConfig.APP_INFO_URL, new UninstallResponseHandler(this, scanner));
    }

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
        super.onDestroyView();
	}

    @Override
    public void onResume() {
	    super.onResume();
        // Offline, each resume builds a fresh empty items list and adapter, and DISABLED mode
        // stops the user from pulling for a refresh.
        if (!isNetworkConnected())
        {
		    items = new ArrayList<AppItem>();
		    adapter = new PackageListAdapter(getActivity(),items);
		    pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		    listView = pullRefreshList.getRefreshableView();
            listView.setAdapter(adapter);
        }
        else
        {
            loadAppInfo();
        }

      	// Page analytics under "MainScreen" start here and end in onPause.
      	com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
    }
    
    private boolean isNetworkConnected() {
        // A network type counts as up when its NetworkInfo exists and its state is anything but
        // DISCONNECTED, so CONNECTING counts too; a null NetworkInfo counts as down.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobileInfo != null && !mobileInfo.getState().equals(NetworkInfo.State.DISCONNECTED))
                || (wifiInfo != null && !wifiInfo.getState().equals(NetworkInfo.State.DISCONNECTED));
    }

}
