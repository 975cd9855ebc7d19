/*
 * Shows one short toast with its message, using the helper's context, when the Handler runs it.
 */
package com.zalnofen.dreammarket.util;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final ToastHelper helper;
	private final String message;
	
	ToastRunnable(ToastHelper helper, String message) {
		this.helper = helper;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(helper.context, message, Toast.LENGTH_SHORT).show();
	}
}
