/*
 * Reads fragment arguments, binds the list view and moves work onto the right threads for
 * EssenceFragment. onCreate registers on its own OnViewChangedNotifier, copies the arguments into
 * fields and creates the adapter; onViewCreated then notifies, so onViewChanged finds the list and
 * runs setupViews. newBuilder returns a builder that stores autoLoadData, appType and isEssence
 * under the keys below. The private superX methods and their static runX wrappers let other
 * classes in the package call the superclass bodies of the four overridden methods.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppListWithRecommendAdapterWithContext;
import com.zalnofen.dreammarket.api.AppSubjectResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

/**
 * loadData and refreshIfDownloaded are handed to BackgroundExecutor as task objects. onSubjectLoaded and
 * refreshAdapter are routed through a main-looper handler.
 */
public final class EssenceFragment_
		extends
			EssenceFragment
		implements
			HasViews,
			OnViewChangedListener {

	/**
	 * Bundle keys shared by the builder and loadArguments; a key missing from the bundle leaves
	 * the field at its default.
	 */
	public static final String AUTO_LOAD_DATA_KEY = "autoLoadData";
	public static final String APP_TYPE_KEY = "appType";
	public static final String IS_ESSENCE_KEY = "isEssence";

	private View rootView;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so anything posted from a background thread still runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	static void runRefreshAdapter(EssenceFragment_ fragment_) {
		fragment_.superRefreshAdapter();
	}

	static void runOnSubjectLoaded(EssenceFragment_ fragment_, AppSubjectResult subjectResult, RetrofitError retrofitError, int requestPage) {
		fragment_.superOnSubjectLoaded(subjectResult, retrofitError, requestPage);
	}

	static void runRefreshIfDownloaded(EssenceFragment_ fragment_) {
		fragment_.superRefreshIfDownloaded();
	}

	static void runLoadData(EssenceFragment_ fragment_) {
		fragment_.superLoadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap limits the registration made in injectDependencies to this fragment's notifier,
		// and the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Gives null until onCreateView has stored rootView.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_essence_test, container,
					false);
		}
		return rootView;
	}

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are read before super.onCreate and long before setupViews, so autoLoadData and
		// appType are already set when setupViews decides whether to load.
		loadArguments();
		adapter = AppListWithRecommendAdapterWithContext
				.newInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewNotifier.notifyViewChanged(this);
	}

	public static EssenceFragmentBuilder newBuilder() {
		return new EssenceFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Only the list view is looked up; setupViews builds the header and footer itself.
		listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.prgv);
		setupViews();
	}

	private void loadArguments() {
		Bundle args = getArguments();
		// A fragment created without the builder has no arguments and keeps the defaults: no
		// automatic load, TYPE_ESSENCE, and essenceOnly false.
		if (args != null) {
			if (args.containsKey(AUTO_LOAD_DATA_KEY)) {
				autoLoadData = args.getBoolean(AUTO_LOAD_DATA_KEY);
			}
			if (args.containsKey(APP_TYPE_KEY)) {
				appType = args.getInt(APP_TYPE_KEY);
			}
			if (args.containsKey(IS_ESSENCE_KEY)) {
				essenceOnly = args.getBoolean(IS_ESSENCE_KEY);
			}
		}
	}

	@Override
	public void onSubjectLoaded(final AppSubjectResult subjectResult, final RetrofitError retrofitError, final int requestPage) {
		// Always posted, even when called from the UI thread, so replies are applied on later
		// main-loop turns in the order they were posted.
		handler.post(new EssenceSubjectResultRunnable(this, subjectResult,
				retrofitError, requestPage));
	}

	@Override
	public void refreshAdapter() {
		// On the main thread the redraw runs at once; from any other thread it is posted to
		// handler.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.refreshAdapter();
		} else {
			handler.post(new EssenceLoadRunnable(this));
		}
	}

	@Override
	public void refreshIfDownloaded() {
		// The superclass body is never run directly on the caller's thread here; it is passed to
		// BackgroundExecutor as a task.
		BackgroundExecutor.execute(new EssenceLoadTask(this, "", 0, ""));
	}

	@Override
	public void loadData() {
		// Each call queues its own task and nothing here merges repeated calls, so overlapping
		// requests depend on the page check in onSubjectLoaded.
		BackgroundExecutor.execute(new EssenceRetryTask(this, "", 0, ""));
	}

	public static class EssenceFragmentBuilder {

		private Bundle args_;

		private EssenceFragmentBuilder() {
			args_ = new Bundle();
		}

		public EssenceFragment build() {
			EssenceFragment_ fragment_ = new EssenceFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}

		public EssenceFragmentBuilder withAutoLoadData(boolean value) {
			// Each with-method writes under its key, and calling one twice keeps the last value.
			args_.putBoolean(AUTO_LOAD_DATA_KEY, value);
			return this;
		}

		public EssenceFragmentBuilder withAppType(int value) {
			args_.putInt(APP_TYPE_KEY, value);
			return this;
		}

		public EssenceFragmentBuilder withIsEssence(boolean value) {
			args_.putBoolean(IS_ESSENCE_KEY, value);
			return this;
		}
	}

	/**
	 * Private, so only this class calls the superclass bodies directly; the static runX methods
	 * above expose them within the package.
	 */
	private void superRefreshAdapter() {
		super.refreshAdapter();
	}

	private void superOnSubjectLoaded(AppSubjectResult subjectResult, RetrofitError retrofitError, int requestPage) {
		// Calls the synchronized superclass method, so applying a reply still takes the fragment's
		// lock against refreshIfDownloaded.
		super.onSubjectLoaded(subjectResult, retrofitError, requestPage);
	}

	private void superRefreshIfDownloaded() {
		super.refreshIfDownloaded();
	}

	private void superLoadData() {
		super.loadData();
	}
}
