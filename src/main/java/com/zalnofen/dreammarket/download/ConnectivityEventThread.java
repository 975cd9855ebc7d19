/*
 * Handles one connectivity broadcast on its own thread by passing the intent's action to the
 * receiver's AccessManager.
 */
package com.zalnofen.dreammarket.download;

import android.content.Intent;

class ConnectivityEventThread extends Thread {

	private final Intent intent;
	final ConnectivityReceiver receiver;

	ConnectivityEventThread(ConnectivityReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.accessManager.onConnectivityChanged(intent.getAction());
	}
}
