/*
 * Shows short toasts by posting a ToastRunnable to a Handler bound to the looper of the thread
 * that built this helper.
 */
package com.zalnofen.dreammarket.util;

import android.content.Context;
import android.os.Handler;

public class ToastHelper {

	Context context;
	private Handler handler;
	
	public ToastHelper(Context ctx) {
		super();
		this.context = ctx;
		
		handler = new Handler();
	}
	
	public void logMessage(String message) {
	}
	
	public void showToast(String message) {
		handler.post(new ToastRunnable(this, message));
	}
}
