/*
 * Subclasses RankFragment to inflate frag_rank, inject its pull-to-refresh list and move its
 * annotated methods onto the right threads. onCreate registers with a private
 * OnViewChangedNotifier and sets appAdapter, onCreateView keeps the root view, and onViewCreated
 * fires onViewChanged, which assigns pullToRefreshListView and calls setupViews. loadApps and
 * refreshIfDataChanged are queued on BackgroundExecutor, onAppsLoaded is posted to the main
 * thread, and notifyDataChanged runs inline when already there. Each reaches the superclass body
 * through a private super bridge.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapterWithContext;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class RankFragment_
    extends RankFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set in onCreateView, so view lookups return null until then.
     */
    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private Handler handler = new Handler(Looper.getMainLooper());

    // 供后台任务与主线程回调调用父类实现
    static void runNotifyDataChanged(RankFragment_ fragment) {
        // These static entry points reach the private bridges, which run the superclass bodies
        // rather than the thread-switching overrides.
        fragment.superNotifyDataChanged();
    }

    static void runOnAppsLoaded(RankFragment_ fragment, ApiPageResponse response, RetrofitError error, int requestPage) {
        fragment.superOnAppsLoaded(response, error, requestPage);
    }

    static void runRefreshIfDataChanged(RankFragment_ fragment) {
        fragment.superRefreshIfDataChanged();
    }

    static void runLoadApps(RankFragment_ fragment) {
        fragment.superLoadApps();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before RankFragment's onCreate, so appAdapter exists by then. getActivity is
        // available because onCreate follows attachment.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass returns a view only if it makes one. Otherwise frag_rank is inflated
        // without attaching, and the fragment manager adds it to the container.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        if (superView!= null) {
            rootView = superView;
        } else {
            rootView = inflater.inflate(R.layout.frag_rank, container, false);
        }
        return rootView;
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appAdapter = AppCheckableAdapterWithContext.newInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after the view exists, is what assigns pullToRefreshListView and runs
        // setupViews. It happens for each new view, which pairs with the EventBus unregister in
        // onDestroyView.
        injectionHelper.notifyViewChanged(this);
    }

    public static RankFragment_.Builder_ createBuilder() {
        return new RankFragment_.Builder_();
    }

    // 视图就绪后注入控件
    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefreshListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv);
        setupViews();
    }

    @Override
    public void notifyDataChanged() {
        // Runs inline on the main thread and posts otherwise. refreshIfDataChanged calls this from
        // a background thread, so that path posts.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyDataChanged();
        } else {
            handler.post(new RankLoadRunnable(this));
        }
    }

    @Override
    public void onAppsLoaded(ApiPageResponse<App> response, RetrofitError error, int requestPage) {
        // Always posts to the main looper, so the page check and list update in the superclass run
        // on the UI thread.
        handler.post(new RankResultRunnable(this, response, error, requestPage));
    }

    @Override
    public void refreshIfDataChanged() {
        // Each call queues a new task, and overlapping scans wait on the fragment lock that the
        // superclass method takes.
        BackgroundExecutor.execute(new RankLoadTask(this, "", 0, ""));
    }

    @Override
    public void loadApps() {
        // Each call queues a fetch. A second reply for the same page is dropped, because the first
        // reply already advanced page past it.
        BackgroundExecutor.execute(new RankRetryTask(this, "", 0, ""));
    }

    public static class Builder_ {

        private Bundle args = new Bundle();

        /**
         * Private, so instances come only from createBuilder.
         */
        private Builder_() {
        }

        public RankFragment build() {
            RankFragment_ fragment_ = new RankFragment_();
            // Every fragment a builder builds gets the same args Bundle, which nothing here fills.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    private void superNotifyDataChanged() {
        // Reaches RankFragment's version. Calling notifyDataChanged here would land in the
        // override again.
        super.notifyDataChanged();
    }

    private void superOnAppsLoaded(ApiPageResponse response, RetrofitError error, int requestPage) {
        super.onAppsLoaded(response, error, requestPage);
    }

    private void superRefreshIfDataChanged() {
        super.refreshIfDataChanged();
    }

    private void superLoadApps() {
        super.loadApps();
    }

}
