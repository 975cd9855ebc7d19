/*
 * Extends CatalogListFragment to supply its arguments, adapter, views and threading. onCreate
 * reads isGame from the arguments and creates the adapter with the host activity. onCreateView
 * keeps the root view, and onViewCreated fires the notifier, whose onViewChanged binds the grid
 * and loading view and calls setupViews. loadCatalogs runs the superclass's request on a
 * background executor, and onCatalogsLoaded posts the superclass's handling to the main thread.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppCatalogAdapterWithContext;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class CatalogListFragment_ extends com.zalnofen.dreammarket.CatalogListFragment implements HasViews, OnViewChangedListener {

    public static final String IS_GAME_KEY = "isGame";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so this swap comes first. The old
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView has stored the root view return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating frag_catalog_list when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_catalog_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity can be used here because onCreate runs after the fragment is attached to its
        // activity.
        adapter = AppCatalogAdapterWithContext.newInstance(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If there are no arguments or no key, isGame keeps its default of false.
            if (args_.containsKey(IS_GAME_KEY)) {
                isGame = args_.getBoolean(IS_GAME_KEY);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CatalogListFragmentBuilder builder() {
        return new CatalogListFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefresh = ((PullToRefreshGridView) hasViews.internalFindViewById(R.id.prgv));
        loadingView = ((FootLoadingView) hasViews.internalFindViewById(R.id.loading_view));
        setupViews();
    }

    @Override
    public void onCatalogsLoaded(final List<AppCatalog> data, final RetrofitError e) {
        // Results arrive on a background thread; posting to the main looper lets the superclass
        // update views.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CatalogListFragment_.super.onCatalogsLoaded(data, e);
            }

        });
    }

    @Override
    public void loadCatalogs() {
        // Queued with no delay. The first load, every refresh and every retry pass through here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                CatalogListFragment_.super.loadCatalogs();
            }

        });
    }

    public static class CatalogListFragmentBuilder {

        private Bundle args;

        private CatalogListFragmentBuilder() {
            args = new Bundle();
        }

        public CatalogListFragment build() {
            CatalogListFragment_ fragment_ = new CatalogListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CatalogListFragmentBuilder setGame(boolean isGame) {
            // injectFragmentArguments_ reads this value back under the same key.
            args.putBoolean(IS_GAME_KEY, isGame);
            return this;
        }

    }

}
