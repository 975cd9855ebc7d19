/*
 * Creates an AppGridItemView whose children come from holder_app_grid_item and injects them into
 * the inherited fields. The constructor registers this view with its own injector. create then
 * calls onFinishInflate, which inflates the layout into the view only on its first run and
 * triggers onViewChanged. onViewChanged looks up every child by id, so bind in the base class can
 * use them.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppGridItemViewInjected extends AppGridItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Flips to true on the first onFinishInflate, so later calls skip inflation and only run the
     * superclass hook.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AppGridItemViewInjected(Context context) {
        super(context);
        initInjection();
    }

    public static AppGridItemView create(Context context) {
        AppGridItemViewInjected view = new AppGridItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_grid_item, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Registration goes to whichever notifier is current, so this view's injector is made
        // current just for that call and the earlier one is restored.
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
        container = hasViews.internalFindViewById(R.id.list_container);
        progressText = hasViews.internalFindViewById(R.id.tv_progress);
        name = hasViews.internalFindViewById(R.id.list_name);
        downloadButton = hasViews.internalFindViewById(R.id.list_download);
        image = hasViews.internalFindViewById(R.id.list_img);
        progressBar = hasViews.internalFindViewById(R.id.pb_show);
        speed = hasViews.internalFindViewById(R.id.list_file_speed);
        summary = hasViews.internalFindViewById(R.id.summary);
        fileSize = hasViews.internalFindViewById(R.id.list_file_size);
        rating = hasViews.internalFindViewById(R.id.list_rating);
    }
}
