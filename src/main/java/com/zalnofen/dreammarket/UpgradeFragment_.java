/*
 * Lifecycle subclass for UpgradeFragment. onCreate registers it with its own notifier, and
 * onCreateView inflates frag_listview. onViewCreated then triggers onViewChanged, which binds the
 * empty view, its text and the list before calling initViews. loadUpgradeApps is queued on
 * BackgroundExecutor with a 200 ms delay and onUpgradeAppsLoaded is posted to the main looper, so
 * the server call runs off the UI thread and the list update runs on it.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnofen.dreammarket.bean.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class UpgradeFragment_
        extends UpgradeFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment while onViewChangedNotifier_ is current; the previous
        // notifier is restored afterwards.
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

    public static UpgradeFragmentBuilder builder() {
        return new UpgradeFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three views must be bound before initViews, which uses each of them straight away.
        emptyView = ((ViewGroup) hasViews.internalFindViewById(R.id.empty_view));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.tv_empty_view));
        pullRefreshList = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv));
        initViews();
    }

    @Override
    public void onUpgradeAppsLoaded(final List<App> apps, final RetrofitError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // apps and error are captured as finals, so the parent receives exactly what
                // loadUpgradeApps produced.
                UpgradeFragment_.super.onUpgradeAppsLoaded(apps, error);
            }
        });
    }

    @Override
    public void loadUpgradeApps() {
        // The 200 ms delay mirrors @Background(delay = 200), so a pull refresh, a
        // PackageAddedEvent or the first load all start the request 200 ms after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 200, "") {
            @Override
            public void execute() {
                UpgradeFragment_.super.loadUpgradeApps();
            }
        });
    }

    public static class UpgradeFragmentBuilder {

        private Bundle args_ = new Bundle();

        private UpgradeFragmentBuilder() {
        }

        /**
         * Returns the generated subclass with an empty arguments bundle.
         */
        public UpgradeFragment build() {
            UpgradeFragment_ fragment_ = new UpgradeFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
