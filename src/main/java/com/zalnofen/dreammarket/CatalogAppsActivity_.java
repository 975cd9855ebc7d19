/*
 * Extends CatalogAppsActivity to supply its catalog, adapter, views, click handlers and threading.
 * onCreate reads the AppCatalog extra, builds the adapter, then sets the act_catalog_apps layout.
 * Each setContentView variant fires the notifier, whose onViewChanged binds the list and title,
 * attaches the back and download listeners and calls init. loadPage runs the superclass's work on
 * a background executor, and onAppsLoaded posts the superclass's handling to the main thread. The
 * nested builder composes the Intent that launches this activity.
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
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapterWithContext;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class CatalogAppsActivity_ extends com.zalnofen.dreammarket.CatalogAppsActivity implements HasViews, OnViewChangedListener {

    public static final String CATALOG_KEY = "catalog";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate and after the notifier is restored. The superclass's
        // onCreate therefore finishes before any view is bound, and the notification goes straight
        // to onViewChangedNotifier_.
        setContentView(R.layout.act_catalog_apps);
    }

    /**
     * Runs before super.onCreate, so catalog and adapter are already set when the superclass's
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readCatalog();
        adapter = AppCheckableAdapterWithContext.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every way of setting content notifies, so views are bound whichever variant is used.
        // Setting content a second time rebinds the views and calls init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CatalogAppsActivityBuilder builder(Context context) {
        return new CatalogAppsActivityBuilder(context);
    }

    public static CatalogAppsActivityBuilder builder(Fragment supportFragment) {
        return new CatalogAppsActivityBuilder(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks the id up on the activity itself; the result is null before content is set or when
        // the id is absent.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullRefreshList = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_nav_title));
        View view_nav_download = hasViews.internalFindViewById(R.id.btn_nav_download);
        // The null checks let a layout that lacks these buttons load without the listeners.
        if (view_nav_download != null) {
            view_nav_download.setOnClickListener(new CatalogAppsDownloadsListener(this));
        }
        View view_nav_back = hasViews.internalFindViewById(R.id.btn_nav_back);
        if (view_nav_back != null) {
            view_nav_back.setOnClickListener(new CatalogAppsBackListener(this));
        }
        init();
    }

    private void readCatalog() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "catalog" key, catalog keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(CATALOG_KEY)) {
                catalog = ((AppCatalog) extras_.getSerializable(CATALOG_KEY));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the catalog field is refreshed here; nothing is reloaded.
        readCatalog();
    }

    @Override
    public void onAppsLoaded(final ApiPageResponse<App> response, final RetrofitError error) {
        // The handler is bound to the main looper, so the superclass's handling runs on the UI
        // thread whatever thread reports the result.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CatalogAppsActivity_.super.onAppsLoaded(response, error);
            }

        });
    }

    @Override
    public void loadPage() {
        // The superclass's loadPage starts on a background thread after a 200 ms delay, and the
        // caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 200, "") {

            @Override
            public void execute() {
                CatalogAppsActivity_.super.loadPage();
            }

        });
    }

    public static class CatalogAppsActivityBuilder {

        private Context context_;
        private Fragment fragment_;
        private final Intent intent_;

        public CatalogAppsActivityBuilder(Context context) {
            context_ = context;
            intent_ = new Intent(context, CatalogAppsActivity_.class);
        }

        public CatalogAppsActivityBuilder(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, CatalogAppsActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public CatalogAppsActivityBuilder withFlags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A fragment receives the result itself, and an Activity context receives it directly.
            // Any other Context can only start the activity, so no result comes back.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

        public CatalogAppsActivityBuilder withCatalog(AppCatalog catalog) {
            // Stored as a Serializable extra that readCatalog reads back under the same key.
            intent_.putExtra(CATALOG_KEY, catalog);
            return this;
        }

    }

}
