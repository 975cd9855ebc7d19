/*
 * Shows the download queue's finished apps in a list that cannot be pulled to refresh. setupViews
 * takes the queue from DownloadManager, fills downloadedApps with finished entries, binds the
 * adapter and empty view, and then subscribes to EventBus. onEventMainThread filters the same list
 * again on event types 2, 4 and 10, and onDestroyView unsubscribes. onResume and onPause report
 * page start and end to MobclickAgent.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppAdapter;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.frag_listview)
public class DownloadedFragment extends Fragment {

	@ViewById(value = R.id.prlv)
	PullToRefreshListView pullListView;
	private ListView listView;

	@Bean
	AppAdapter adapter;

	@ViewById(value = R.id.empty_view)
	ViewGroup emptyView;

	@ViewById(value = R.id.tv_empty_view)
	TextView emptyText;

	private DownloadQueue appRepository;

	/**
	 * Filled in place by loadFinishedApps and never reassigned, so it stays the very list passed
	 * to adapter.setApps.
	 */
	private List<App> downloadedApps = new ArrayList<App>();

	@AfterViews
	void setupViews() {
		appRepository = DownloadManager.getInstance().getDownloadQueue();

		// DISABLED turns pull-to-refresh off, so the list changes only through download events.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		adapter.setApps(downloadedApps);
		loadFinishedApps();

		listView.setEmptyView(emptyView);
		emptyText.setText("没有软件包");
		listView.setAdapter(adapter);

		// Registered only after appRepository and the adapter are set, since onEventMainThread
		// uses both.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		// Unregistered along with the view, so no events arrive once the list views are gone;
		// onViewChanged runs setupViews again, and registers again, if the view is recreated.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public void onEventMainThread(DownloadEvent event) {
		// only these event types reload the finished list
		switch (event.getType()) {
		case 2:
		case 4:
		case 10:
			loadFinishedApps();
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds downloadedApps from scratch in queue order. An empty queue leaves it empty, and the
	 * list then shows emptyView.
	 */
	private void loadFinishedApps() {
		downloadedApps.clear();

		for (App app : appRepository.getApps()) {
			if (app.isFinished()) {
				downloadedApps.add(app);
			}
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
