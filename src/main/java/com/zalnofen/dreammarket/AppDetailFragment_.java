/*
 * Wraps AppDetailFragment so that its argument and view fields are filled in before its own setup
 * runs. onCreate registers this object as a view-change listener on a private notifier and copies
 * the serialized App from the arguments into app. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up description and pager and
 * then run setupViews. The builder creates an instance carrying the App argument.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnofen.dreammarket.bean.App;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDetailFragment_ extends com.zalnofen.dreammarket.AppDetailFragment implements HasViews, OnViewChangedListener {

    public static final String ARG_APP = "app";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // swap must come first. The previous notifier is put back after super.onCreate so that
        // later registrations go where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The root view is still null before onCreateView has run, so lookups made that early
        // return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means it supplies no view, so frag_app_detail is inflated
        // without being attached; the container only provides layout params.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_app_detail, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the superclass, so the view tree is complete when onViewChanged reads
        // from it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AppDetailFragmentBuilder builder() {
        return new AppDetailFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = ((TextView) hasViews.internalFindViewById(R.id.detail_desc));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // setupViews runs last, once both description and pager are set.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no "app" key, app keeps its prior value.
        if (args_!= null) {
            if (args_.containsKey(ARG_APP)) {
                app = ((App) args_.getSerializable(ARG_APP));
            }
        }
    }

    public static class AppDetailFragmentBuilder {

        private Bundle args;

        private AppDetailFragmentBuilder() {
            args = new Bundle();
        }

        public AppDetailFragment build() {
            com.zalnofen.dreammarket.AppDetailFragment_ fragment_ = new com.zalnofen.dreammarket.AppDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AppDetailFragmentBuilder withApp(App app) {
            args.putSerializable(ARG_APP, app);
            return this;
        }

    }

}
