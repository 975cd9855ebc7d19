/*
 * Extends SpecialFragment with view binding, thread hand-offs and a builder. onCreate makes this
 * fragment's OnViewChangedNotifier current around registerCallbacks, which creates the adapter,
 * and around super.onCreate. onCreateView keeps the root view, and onViewCreated fires the
 * notifier, so onViewChanged binds listView from that root and calls setupViews. fetchSpecials is
 * queued on BackgroundExecutor and onSpecialsLoaded is posted to the main-thread handler. The
 * static run helpers and private super wrappers let that queued work reach the SpecialFragment
 * bodies.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppSpecialAdapterWithContext;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class SpecialFragment_
    extends SpecialFragment
    implements HasViews, OnViewChangedListener
{

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreateView. Until then, internalFindViewById returns null for every id.
     */
    private View rootView_;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void runFetchSpecials(SpecialFragment_ fragment_) {
        fragment_.superFetchSpecials();
    }

    static void runOnSpecialsLoaded(SpecialFragment_ fragment_, ApiPageResponse response, RetrofitError error) {
        fragment_.superOnSpecialsLoaded(response, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is called during onCreate, so the fragment must already be attached to its
        // activity here.
        adapter = AppSpecialAdapterWithContext.newInstance(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            return null;
        } else {
            return rootView_.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SpecialFragment does not override onCreateView, and Fragment's default returns null, so
        // the layout is inflated here. Passing false for attachToRoot leaves it to the fragment
        // manager to add the view to container.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.frag_speical, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after super.onViewCreated, once per created view, so a recreated view
        // is bound and set up again.
        injector.notifyViewChanged(this);
    }

    public static SpecialFragment_.SpecialFragmentBuilder builder() {
        return new SpecialFragment_.SpecialFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        listView = ((PullToRefreshListView) finder.internalFindViewById(R.id.prlv));
        setupViews();
    }

    @Override
    public void onSpecialsLoaded(ApiPageResponse<AppSpecial> result, RetrofitError error) {
        // Posted so the superclass body runs on the UI thread even when called from the background
        // fetch.
        handler.post(new SpecialFragmentResultRunnable(this, result, error));
    }

    @Override
    public void fetchSpecials() {
        // Returns at once; the work is queued on BackgroundExecutor.
        BackgroundExecutor.execute(new SpecialFragmentLoadTask(this, "", 0, ""));
    }

    public static class SpecialFragmentBuilder {

        /**
         * Nothing in the builder adds to this bundle, so build() always attaches an empty Bundle.
         */
        private Bundle args = new Bundle();

        /**
         * Private, so instances only come from builder().
         */
        private SpecialFragmentBuilder() {
        }

        public SpecialFragment build() {
            SpecialFragment_ fragment_ = new SpecialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * These private bridges reach the superclass directly, because the overridden names would
     * re-enter the hand-offs above.
     */
    private void superFetchSpecials() {
        super.fetchSpecials();
    }

    private void superOnSpecialsLoaded(ApiPageResponse response, RetrofitError error) {
        super.onSpecialsLoaded(response, error);
    }

}
