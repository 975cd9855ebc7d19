/*
 * Lifecycle subclass for UninstallFragment. onCreate registers this fragment with its own view
 * notifier, and onCreateView inflates frag_listview unless the parent supplies a view.
 * onViewCreated then notifies, so onViewChanged binds the pull-to-refresh list and calls
 * loadAppInfo. The builder only attaches an empty arguments bundle.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UninstallFragment_
        extends UninstallFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ is what attaches this fragment to
        // onViewChangedNotifier_ rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_listview, container, false);
        }
        return rootView;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UninstallFragmentBuilder builder() {
        return new UninstallFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // pullRefreshList must be bound here before loadAppInfo or onResume uses it; onViewCreated
        // comes before onResume in the lifecycle, so the offline branch finds the view.
        pullRefreshList = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv));
        loadAppInfo();
    }

    public static class UninstallFragmentBuilder {

        private Bundle args_ = new Bundle();

        private UninstallFragmentBuilder() {
        }

        public UninstallFragment build() {
            UninstallFragment_ fragment_ = new UninstallFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
