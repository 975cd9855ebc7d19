/*
 * Extends the search result screen with view binding, thread hand-offs and an Intent builder that
 * carries the search keyword. Before super.onCreate runs, registerCallbacks reads the keyword
 * extra and creates the result adapter. Both therefore exist by the time setContentView triggers
 * onViewChanged, which binds the pull-to-refresh list, the search field and three buttons and then
 * calls initViews. requestPage is moved onto BackgroundExecutor and onPageLoaded onto the
 * main-thread handler. The static run helpers and private super wrappers give that queued work a
 * way back into the SearchResultActivity bodies.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapterWithContext;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class SearchResultActivity_
    extends SearchResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whatever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Key shared by the builder's keyword() and by loadKeyword(). Both sides must use this
     * constant for the value to round-trip.
     */
    public final static String EXTRA_KEYWORD = "keyword";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void runRequestPage(SearchResultActivity_ activity_) {
        activity_.superRequestPage();
    }

    static void runOnPageLoaded(SearchResultActivity_ activity_, ApiPageResponse response, RetrofitError error, String requestedKeyword, int requestedPage) {
        activity_.superOnPageLoaded(response, error, requestedKeyword, requestedPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while the listener registers and
        // super.onCreate runs, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_search_result);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extra is read before super.onCreate, so the superclass onCreate already sees keyword
        // set.
        loadKeyword();
        // Created with this activity as context before any layout is set, so resultAdapter is
        // non-null when initViews runs.
        resultAdapter = AppCheckableAdapterWithContext.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static SearchResultActivity_.SearchResultActivityBuilder intentBuilder(Context context) {
        return new SearchResultActivity_.SearchResultActivityBuilder(context);
    }

    public static SearchResultActivity_.SearchResultActivityBuilder intentBuilder(Fragment fragment) {
        return new SearchResultActivity_.SearchResultActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        refreshListView = ((PullToRefreshListView) finder.internalFindViewById(R.id.prlv));
        searchEdit = ((EditText) finder.internalFindViewById(R.id.edit_search));
        View view_btn_nav_back = finder.internalFindViewById(R.id.btn_nav_back);
        if (view_btn_nav_back!= null) {
            view_btn_nav_back.setOnClickListener(new SearchResultBackListener(this));
        }
        View view_btn_nav_search = finder.internalFindViewById(R.id.btn_nav_search);
        if (view_btn_nav_search!= null) {
            view_btn_nav_search.setOnClickListener(new SearchResultSearchListener(this));
        }
        View view_btn_nav_download = finder.internalFindViewById(R.id.btn_nav_download);
        if (view_btn_nav_download!= null) {
            view_btn_nav_download.setOnClickListener(new SearchResultDownloadsListener(this));
        }
        // Runs after all bindings, so refreshListView and searchEdit are set when it starts.
        initViews();
    }

    private void loadKeyword() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no keyword key, keyword keeps whatever value it already had. A key
        // that is present with a null value sets keyword to null.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_KEYWORD)) {
                keyword = extras_.getString(EXTRA_KEYWORD);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after super.setIntent keeps keyword in step with the new Intent, since
        // getIntent now returns it.
        super.setIntent(newIntent);
        loadKeyword();
    }

    @Override
    public void onPageLoaded(ApiPageResponse<App> result, RetrofitError error, String requestedKeyword, int requestedPage) {
        // Packs the result, the error, and the keyword and page the request was made for into a
        // runnable. Posting it means the superclass body runs on the UI thread even when this is
        // called from a worker thread.
        handler.post(new SearchResultPageRunnable(this, result, error, requestedKeyword, requestedPage));
    }

    @Override
    public void requestPage() {
        // Returns at once without running the superclass body on the calling thread. The work is
        // handed to BackgroundExecutor.
        BackgroundExecutor.execute(new SearchResultLoadTask(this, "", 200, ""));
    }

    public static class SearchResultActivityBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public SearchResultActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SearchResultActivity_.class);
        }

        public SearchResultActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            this.context = fragment.getActivity();
            intent = new Intent(context, SearchResultActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public SearchResultActivity_.SearchResultActivityBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Stores the keyword under EXTRA_KEYWORD so that loadKeyword picks it up when the screen
         * is created.
         */
        public SearchResultActivity_.SearchResultActivityBuilder keyword(String keyword) {
            intent.putExtra(EXTRA_KEYWORD, keyword);
            return this;
        }

    }

    /**
     * These private bridges exist because calling requestPage or onPageLoaded directly would hit
     * the overrides above and queue the work again instead of running the superclass code.
     */
    private void superRequestPage() {
        super.requestPage();
    }

    private void superOnPageLoaded(ApiPageResponse response, RetrofitError error, String requestedKeyword, int requestedPage) {
        super.onPageLoaded(response, error, requestedKeyword, requestedPage);
    }

}
