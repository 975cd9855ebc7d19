package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.ui.DownloadsPagerIndicator;

import org.b.b.c.c;

/**
 * Sets act_downloads after onCreate, binds the pager, the indicator and the back button, then
 * calls setupViews. Start it with intentBuilder so the intent targets this class.
 */
public final class DownloadsActivity_ extends DownloadsActivity implements
		org.b.b.c.a_2, org.b.b.c.b_2 {

	private final c viewNotifier = new c();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		c previousNotifier = c.a(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a(previousNotifier);
		// Content is set after super.onCreate. Every setContentView overload hands this activity
		// to viewNotifier once its content exists.
		setContentView(R.layout.act_downloads);
	}

	private void injectDependencies(Bundle savedInstanceState) {
		c.a((org.b.b.c.b_2) this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewNotifier.a((org.b.b.c.a_2) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier.a((org.b.b.c.a_2) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.a((org.b.b.c.a_2) this);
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
		// Only when org.b.b.c_2.a() returns less than 5, a non-repeated BACK press calls
		// onBackPressed. The key is still passed on to super.onKeyDown afterwards.
		if (org.b.b.c_2.a() < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void a(org.b.b.c.a_2 hasViews) {
		viewPager = (ViewPager) hasViews.findViewById(R.id.pager);
		pagerIndicator = (DownloadsPagerIndicator) hasViews
				.findViewById(R.id.page_indicators);
		// The back button may be absent from the layout. A click listener is attached only when it
		// is found.
		View view = hasViews.findViewById(R.id.btn_nav_back);
		if (view != null) {
			view.setOnClickListener(new DownloadsBackListener(this));
		}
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
			// The fragment must be attached, since the intent is built from its activity.
			context_ = fragment.getActivity();
			intent_ = new Intent(context_, DownloadsActivity_.class);
		}

		public Intent getIntent() {
			return intent_;
		}

		public DownloadsActivityIntentBuilder withFlags(int flags) {
			// setFlags replaces any flags already on the intent rather than adding to them.
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * The result goes to the fragment when the builder was made from one, and otherwise to the
		 * activity. A non-Activity context just starts the screen, and no result comes back.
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
