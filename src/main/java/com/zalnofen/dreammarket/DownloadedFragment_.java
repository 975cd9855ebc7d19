/*
 * Wires the views and the adapter for DownloadedFragment. onCreate installs its own
 * OnViewChangedNotifier while injectDependencies registers this fragment and creates the adapter
 * from the activity. onCreateView keeps the root view, and onViewCreated notifies listeners, so
 * onViewChanged looks up the three views and calls setupViews. newBuilder returns a builder whose
 * build gives this subclass with an empty arguments bundle.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppAdapterWithContext;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class DownloadedFragment_ extends DownloadedFragment
		implements
			HasViews,
			OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around injectDependencies and super.onCreate, so the
		// registration goes to this fragment's notifier; the previous one is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null until onCreateView has stored rootView.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass may already supply a view. The layout is inflated only when it returns
		// null, and it is not attached to the container because the fragment manager adds it.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_listview, container,
					false);
		}
		return rootView;
	}

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		adapter = AppAdapterWithContext.newInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged once the view exists; in this class this is the path that leads to
		// setupViews.
		viewNotifier.notifyViewChanged(this);
	}

	public static DownloadedFragmentBuilder newBuilder() {
		return new DownloadedFragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		pullListView = (PullToRefreshListView) hasViews
				.internalFindViewById(R.id.prlv);
		emptyText = (TextView) hasViews.internalFindViewById(R.id.tv_empty_view);
		emptyView = (ViewGroup) hasViews.internalFindViewById(R.id.empty_view);
		// setupViews is called only after all three fields are assigned, since it dereferences
		// each of them.
		setupViews();
	}

	public static class DownloadedFragmentBuilder {

		private Bundle args_;

		private DownloadedFragmentBuilder() {
			args_ = new Bundle();
		}

		public DownloadedFragment build() {
			DownloadedFragment_ fragment_ = new DownloadedFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
