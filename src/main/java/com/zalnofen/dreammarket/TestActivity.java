/*
 * Hosts a single container. Once its views exist, it puts a new TestEssenceFragment_ into
 * R.id.container, replacing whatever was there.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.FragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(value = R.layout.frag_test)
public class TestActivity extends FragmentActivity {
	
	@AfterViews
	void showEssenceFragment() {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, TestEssenceFragment_.builder().build()).commit();
	}
}
