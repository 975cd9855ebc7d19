package com.zalnofen.dreammarket.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.example.util.NetUtils;

/**
 * Singleton that listens for connectivity broadcasts and tells NetUtils when a network is active.
 */
public class AccessManager {

	private static final String LOG_TAG = "AccessManager";
    private static AccessManager instance;
	
	private DownloadManager downloadManager;
	private BroadcastReceiver receiver = new ConnectivityReceiver(this);
	private ConnectivityManager connectivityManager;
    private DownloadSource resourceSource;
	
    /**
     * Only the first call creates the instance, and later managers are ignored. getInstance
     * returns null until this runs.
     */
    public static synchronized void init(DownloadManager downloadManager) {
    	if (instance == null) {
    		instance = new AccessManager(downloadManager);
    	}
    }

    public static AccessManager getInstance() {
        return instance;
    }
    
    /**
     * AppContext must already hold a context when init is called.
     */
    private AccessManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
		connectivityManager =
            (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
	/**
	 * Start listening to connectivity changes. This operation requires the
	 * platform to have the ACCESS_NETWORK_STATE permission.
	 */
	public synchronized void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppContext.getContext().registerReceiver(receiver, filter);
	}

	/**
	 * Stop listening to connectivity changes.
	 */
	public synchronized void unregister() {
		// Android throws IllegalArgumentException if the receiver is not currently registered.
		AppContext.getContext().unregisterReceiver(receiver);
	}

	/**
	 * Runs on a worker thread and is synchronized, so broadcasts are handled one at a time. It
	 * reports only when a network is active; losing connectivity does nothing here.
	 */
	synchronized void onConnectivityChanged(String action) {
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& connectivityManager.getActiveNetworkInfo() != null) {
			NetUtils.onNetworkAvailable();
		}
	}
}
