/*
 * Attaches the layout and binds the views for DownloadsActivity. onCreate swaps in its own
 * OnViewChangedNotifier while injectDependencies registers this activity, then restores the
 * previous notifier and sets the content view. Each setContentView overload notifies listeners, so
 * onViewChanged looks up the pager and indicator, attaches the back-button listener and calls
 * setupViews. intentBuilder returns a builder that targets this subclass and starts it from a
 * context or a fragment.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.ui.DownloadsPagerIndicator;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class DownloadsActivity_ extends DownloadsActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The registration reaches viewNotifier only while it is swapped in. The later
		// setContentView still notifies it, because that call uses the field directly rather than
		// the installed notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after super.onCreate, so the base activity is fully created before onViewChanged
		// runs setupViews.
		setContentView(R.layout.act_downloads);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// All three overloads notify listeners, so any change of content view triggers
		// onViewChanged.
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.notifyViewChanged(this);
	}

	public static DownloadsActivityIntentBuilder intentBuilder(Context context) {
		return new DownloadsActivityIntentBuilder(context);
	}

	public static DownloadsActivityIntentBuilder intentBuilder(
			Fragment fragment) {
		return new DownloadsActivityIntentBuilder(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when Build.VERSION.SDK_INT is less than 5, a non-repeated BACK press calls
		// onBackPressed. The key is still passed on to super.onKeyDown afterwards.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Searches the activity's whole view hierarchy; there is no stored root view as in the
		// fragments.
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		viewPager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
		pagerIndicator = (DownloadsPagerIndicator) hasViews
				.internalFindViewById(R.id.page_indicators);
		View view = hasViews.internalFindViewById(R.id.btn_nav_back);
		// The click listener is attached only if the layout contains the back button.
		if (view != null) {
			view.setOnClickListener(new DownloadsBackListener(this));
		}
		// setupViews runs last, once viewPager and pagerIndicator are assigned.
		setupViews();
	}

	public static class DownloadsActivityIntentBuilder {

		private Context context_;
		private final Intent intent_;
		private Fragment fragment_;

		public DownloadsActivityIntentBuilder(Context context) {
			context_ = context;
			intent_ = new Intent(context, DownloadsActivity_.class);
		}

		public DownloadsActivityIntentBuilder(Fragment fragment) {
			fragment_ = fragment;
			// The context comes from the fragment's activity, so the fragment must be attached
			// when the builder is created.
			context_ = fragment.getActivity();
			intent_ = new Intent(context_, DownloadsActivity_.class);
		}

		public Intent getIntent() {
			return intent_;
		}

		public DownloadsActivityIntentBuilder withFlags(int flags) {
			// setFlags replaces any flags set earlier instead of adding to them.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * The fragment is tried first, so the result goes back to it. Next comes an Activity
		 * context. Otherwise the intent is started with plain startActivity, and no result is
		 * delivered.
		 */
		public void startForResult(int requestCode) {
			if (fragment_ != null) {
				fragment_.startActivityForResult(intent_, requestCode);
			} else if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_,
						requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}
	}
}
