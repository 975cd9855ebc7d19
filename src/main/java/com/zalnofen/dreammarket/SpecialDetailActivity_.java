/*
 * Extends the special detail screen with view binding, thread hand-offs and an Intent builder that
 * carries the special or its id. registerCallbacks reads both extras and creates the app adapter
 * before super.onCreate, so they are set when setContentView triggers onViewChanged. onViewChanged
 * binds the pull-to-refresh list and two buttons, then calls initViews. requestApps and
 * refreshIfInstalled are pushed onto BackgroundExecutor, onAppsLoaded is posted to the main-thread
 * handler, and notifyAdapter runs in place only on the UI thread. The static run helpers and
 * private super wrappers let the queued work reach the SpecialDetailActivity bodies without
 * looping back into these overrides.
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

import com.zalnofen.dreammarket.adapter.AppCheckableAdapterWithContext;
import com.zalnofen.dreammarket.api.SpecialAppsResponse;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class SpecialDetailActivity_
    extends SpecialDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so runnables posted here always execute on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both keys are written by the builder and read by loadExtras. A caller may supply either one,
     * both or neither.
     */
    public final static String EXTRA_SPECIAL = "special";
    public final static String EXTRA_SPECIAL_ID = "specialId";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void runNotifyAdapter(SpecialDetailActivity_ activity_) {
        activity_.superNotifyAdapter();
    }

    static void runOnAppsLoaded(SpecialDetailActivity_ activity_, SpecialAppsResponse response, RetrofitError error) {
        activity_.superOnAppsLoaded(response, error);
    }

    static void runRefreshIfInstalled(SpecialDetailActivity_ activity_) {
        activity_.superRefreshIfInstalled();
    }

    static void runRequestApps(SpecialDetailActivity_ activity_) {
        activity_.superRequestApps();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while the listener registers and
        // super.onCreate runs, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_special_detail);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so specialId and special are already set for the
        // superclass.
        loadExtras();
        specialAdapter = AppCheckableAdapterWithContext.newInstance(this);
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

    public static SpecialDetailActivity_.SpecialDetailActivityBuilder intentBuilder(Context context) {
        return new SpecialDetailActivity_.SpecialDetailActivityBuilder(context);
    }

    public static SpecialDetailActivity_.SpecialDetailActivityBuilder intentBuilder(Fragment fragment) {
        return new SpecialDetailActivity_.SpecialDetailActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        refreshListView = ((PullToRefreshListView) finder.internalFindViewById(R.id.prlv));
        View view_btn_nav_download = finder.internalFindViewById(R.id.btn_nav_download);
        if (view_btn_nav_download!= null) {
            view_btn_nav_download.setOnClickListener(new SpecialDetailDownloadsListener(this));
        }
        View view_btn_nav_back = finder.internalFindViewById(R.id.btn_nav_back);
        if (view_btn_nav_back!= null) {
            view_btn_nav_back.setOnClickListener(new SpecialDetailBackListener(this));
        }
        initViews();
    }

    private void loadExtras() {
        // Because this reads getIntent(), it sees the launching Intent during onCreate and the
        // replacement Intent after setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_SPECIAL_ID)) {
                // getInt is only reached when the key exists, so a missing id leaves specialId
                // unchanged rather than resetting it to 0.
                specialId = extras_.getInt(EXTRA_SPECIAL_ID);
            }
            if (extras_.containsKey(EXTRA_SPECIAL)) {
                // The cast assumes the extra holds an AppSpecial, as withSpecial stores it. Any
                // other Serializable under this key throws ClassCastException.
                special = ((AppSpecial) extras_.getSerializable(EXTRA_SPECIAL));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onAppsLoaded(SpecialAppsResponse result, RetrofitError error) {
        // Posted so the superclass body runs on the UI thread even when the load finished on a
        // worker thread.
        handler.post(new SpecialDetailAppsRunnable(this, result, error));
    }

    @Override
    public void notifyAdapter() {
        // Compares the current thread with the main looper's thread. On the UI thread the
        // superclass runs at once; from any other thread the call is posted and runs later. A
        // caller off the UI thread therefore cannot expect the adapter to be updated when this
        // returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyAdapter();
        } else {
            handler.post(new SpecialDetailNotifyRunnable(this));
        }
    }

    @Override
    public void refreshIfInstalled() {
        // Returns at once; the work is queued on BackgroundExecutor instead of running on the
        // caller's thread.
        BackgroundExecutor.execute(new SpecialDetailRefreshTask(this, "", 0, ""));
    }

    @Override
    public void requestApps() {
        // Uses the same hand-off as refreshIfInstalled.
        BackgroundExecutor.execute(new SpecialDetailRequestTask(this, "", 0, ""));
    }

    public static class SpecialDetailActivityBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public SpecialDetailActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SpecialDetailActivity_.class);
        }

        public SpecialDetailActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            this.context = fragment.getActivity();
            intent = new Intent(context, SpecialDetailActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public SpecialDetailActivity_.SpecialDetailActivityBuilder withFlags(int flags) {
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

        public SpecialDetailActivity_.SpecialDetailActivityBuilder withSpecialId(int specialId) {
            // Stored as an int, so loadExtras must read it back with getInt.
            intent.putExtra(EXTRA_SPECIAL_ID, specialId);
            return this;
        }

        public SpecialDetailActivity_.SpecialDetailActivityBuilder withSpecial(AppSpecial special) {
            intent.putExtra(EXTRA_SPECIAL, special);
            return this;
        }

    }

    /**
     * These private bridges reach the superclass directly, because calling the overridden names
     * would re-enter the hand-offs above.
     */
    private void superNotifyAdapter() {
        super.notifyAdapter();
    }

    private void superOnAppsLoaded(SpecialAppsResponse response, RetrofitError error) {
        super.onAppsLoaded(response, error);
    }

    private void superRefreshIfInstalled() {
        super.refreshIfInstalled();
    }

    private void superRequestApps() {
        super.requestApps();
    }

}
