/*
 * Creates an AppRecommendHeaderView filled from holder_app_recommend_header. create calls
 * onFinishInflate, which inflates the layout into the view only once and makes the injector call
 * onViewChanged. That call assigns the pager and indicator, then runs setupViews.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppRecommendHeaderView_ extends AppRecommendHeaderView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps a repeated onFinishInflate from inflating the layout again.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AppRecommendHeaderView_(Context context) {
        super(context);
        initInjection();
    }

    public static AppRecommendHeaderView create(Context context) {
        AppRecommendHeaderView_ view = new AppRecommendHeaderView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_recommend_header, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // The injector is current only during registration, so this view listens on its own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = hasViews.internalFindViewById(R.id.pager);
        indicator = hasViews.internalFindViewById(R.id.indicator);
        // Must follow both lookups, since setupViews uses the pager and indicator.
        setupViews();
    }

}
