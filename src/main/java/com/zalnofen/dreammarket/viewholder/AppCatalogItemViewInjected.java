/*
 * Builds an AppCatalogItemView whose children come from holder_app_catalog_gridview_item and wires
 * them into the inherited image and title fields. create constructs the view and calls
 * onFinishInflate itself. That call inflates the layout into the view once, then has the injector
 * call onViewChanged, which looks up each child by id.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppCatalogItemViewInjected extends AppCatalogItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AppCatalogItemViewInjected(Context context) {
        super(context);
        initInjection();
    }

    public static AppCatalogItemView create(Context context) {
        AppCatalogItemViewInjected view = new AppCatalogItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_catalog_gridview_item, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // The static current notifier is swapped for this view's injector, so
        // registerOnViewChangedListener attaches this view to it. The previous notifier is then
        // put back for other views.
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
        title = hasViews.internalFindViewById(R.id.list_name);
        image = hasViews.internalFindViewById(R.id.list_img);
    }

}
