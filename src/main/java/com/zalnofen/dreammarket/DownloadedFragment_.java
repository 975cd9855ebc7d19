package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppAdapterWithContext;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.b.b.c.c;

/**
 * Sets the adapter before onCreate and binds the three views after the view exists, then calls
 * setupViews. Obtain it through newBuilder.
 */
public final class DownloadedFragment_ extends DownloadedFragment
		implements
			org.b.b.c.a_2,
			org.b.b.c.b_2 {

	private View rootView;
	private final c viewNotifier = new c();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// injectDependencies runs before super.onCreate, so the adapter exists from then on.
		// previousNotifier is handed back once onCreate is done.
		c previousNotifier = c.a(viewNotifier);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null until onCreateView has stored rootView.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited Fragment.onCreateView returns null, so in practice frag_listview is
		// inflated here.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_listview, container,
					false);
		}
		return rootView;
	}

	private void injectDependencies(Bundle savedInstanceState) {
		c.a((org.b.b.c.b_2) this);
		// getActivity() is read during onCreate, so the fragment must already be attached.
		adapter = AppAdapterWithContext.newInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewNotifier.a((org.b.b.c.a_2) this);
	}

	public static DownloadedFragmentBuilder newBuilder() {
		return new DownloadedFragmentBuilder();
	}

	/**
	 * setupViews dereferences all three views, so each id must exist in frag_listview.
	 */
	@Override
	public void a(org.b.b.c.a_2 hasViews) {
		pullListView = (PullToRefreshListView) hasViews
				.findViewById(R.id.prlv);
		emptyText = (TextView) hasViews.findViewById(R.id.tv_empty_view);
		emptyView = (ViewGroup) hasViews.findViewById(R.id.empty_view);
		setupViews();
	}

	public static class DownloadedFragmentBuilder {

		private Bundle args_;

		private DownloadedFragmentBuilder() {
			args_ = new Bundle();
		}

		/**
		 * The arguments bundle is always empty because the builder has no setters.
		 */
		public DownloadedFragment build() {
			DownloadedFragment_ fragment_ = new DownloadedFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}
}
