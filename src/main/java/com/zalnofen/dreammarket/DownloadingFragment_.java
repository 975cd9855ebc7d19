/*
 * Wires the views and the adapter for DownloadingFragment. onCreate swaps in its own
 * OnViewChangedNotifier while injectDependencies registers this fragment and builds the adapter
 * from the activity, then puts the previous notifier back. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, so onViewChanged assigns the three views and runs setupViews.
 * newBuilder gives a builder that creates this subclass with an empty arguments bundle.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppGridAdapterWithContext;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class DownloadingFragment_
		extends
			DownloadingFragment
		implements
			HasViews,
			OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only while viewNotifier is installed does the registration in injectDependencies attach
		// to it; restoring the previous notifier afterwards keeps the swap local to this call.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Gives null before onCreateView has run, so a lookup made too early yields null fields.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass view is used if there is one; otherwise frag_listview is inflated without
		// attaching, leaving the attach to the fragment manager.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_listview, container,
					false);
		}
		return rootView;
	}

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		adapter = AppGridAdapterWithContext.newInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, so the superclass finishes its own view setup before the
		// fields are bound.
		viewNotifier.notifyViewChanged(this);
	}

	public static DownloadingFragmentBuilder newBuilder() {
		return new DownloadingFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		pullListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv);
		emptyView = (ViewGroup) hasViews.internalFindViewById(R.id.empty_view);
		emptyText = (TextView) hasViews.internalFindViewById(R.id.tv_empty_view);
		// Called last, after pullListView, emptyView and emptyText are set, because setupViews
		// uses all three.
		setupViews();
	}

	public static class DownloadingFragmentBuilder {

		private Bundle args_;

		private DownloadingFragmentBuilder() {
			args_ = new Bundle();
		}

		public DownloadingFragment build() {
			DownloadingFragment_ fragment_ = new DownloadingFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
