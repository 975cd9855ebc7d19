/*
 * Subclass that wires the annotated TestEssenceFragment into the fragment lifecycle. onCreate
 * reads the arguments and creates the adapter. onCreateView inflates the layout, and onViewCreated
 * fires the notifier so that onViewChanged binds the list and runs initViews. loadApps is handed
 * to a background executor and onAppsLoaded is posted back to the main looper, so the parent's
 * blocking request and its list updates run on separate threads. The nested builder stores appType
 * in the arguments bundle that readArguments later reads.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppListWithRecommendAdapterWithContext;
import com.zalnofen.dreammarket.api.AppSubjectResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestEssenceFragment_
    extends TestEssenceFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ARG_APP_TYPE = "appType";
    private View rootView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to onViewChangedNotifier_; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView has stored the root view return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent does not override onCreateView, so the support Fragment default returns null
        // and the layout named in @EFragment is inflated here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_essence_test, container, false);
        }
        return rootView;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        adapter = AppListWithRecommendAdapterWithContext.newInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TestEssenceFragmentBuilder builder() {
        return new TestEssenceFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onViewCreated, after rootView is set, so the list is found before initViews
        // uses it; initViews called any earlier would see a null pullRefreshList.
        pullRefreshList = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.prgv));
        initViews();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, appType keeps its TYPE_ALL default.
            if (args_.containsKey(ARG_APP_TYPE)) {
                appType = args_.getInt(ARG_APP_TYPE);
            }
        }
    }

    @Override
    public void onAppsLoaded(final AppSubjectResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The parent's list update runs on the main thread; posts are handled in order, so
                // results apply in the order loads finished.
                TestEssenceFragment_.super.onAppsLoaded(result);
            }
        });
    }

    @Override
    public void loadApps() {
        // The second Task argument is the delay in milliseconds; with 0 the parent's request
        // starts as soon as the executor runs the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                TestEssenceFragment_.super.loadApps();
            }
        });
    }

    public static class TestEssenceFragmentBuilder {

        private Bundle args_ = new Bundle();

        private TestEssenceFragmentBuilder() {
        }

        public TestEssenceFragment build() {
            TestEssenceFragment_ fragment_ = new TestEssenceFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public TestEssenceFragment_.TestEssenceFragmentBuilder setAppType(int appType) {
            args_.putInt(ARG_APP_TYPE, appType);
            return this;
        }

    }

}
