/*
 * Receives connectivity broadcasts and starts a new ConnectivityEventThread for each one, so
 * onReceive returns at once while AccessManager handles the action on that thread.
 */
package com.zalnofen.dreammarket.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
	final AccessManager accessManager;

	ConnectivityReceiver(AccessManager mgr) {
		this.accessManager = mgr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityEventThread thread = new ConnectivityEventThread(this, intent);
		thread.start();
	}
}
