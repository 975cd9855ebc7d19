package com.zalnofen.dreammarket;

import android.support.v4.app.FragmentActivity;

@org.b.a.k(a = R.layout.frag_test)
public class TestActivity extends FragmentActivity {
	
	@org.b.a.c_2
	void showEssenceFragment() {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, TestEssenceFragment_.builder().build()).commit();
	}
}
