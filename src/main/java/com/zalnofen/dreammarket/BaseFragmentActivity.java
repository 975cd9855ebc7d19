package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.util.ToastHelper;

/**
 * Base for fragment activities. apiService and toastHelper are set in onCreate, so subclasses can
 * use them only after calling super.onCreate.
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected ToastHelper toastHelper;

	protected ApiService apiService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		apiService = ApiClient.getInstance().getService();
		toastHelper = new ToastHelper(this);
	}
}
