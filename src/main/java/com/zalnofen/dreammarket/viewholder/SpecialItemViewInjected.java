/*
 * Creates a SpecialItemView filled from holder_special_item. create calls onFinishInflate, which
 * inflates the layout into the view on its first run only. It then makes the injector call
 * onViewChanged to assign the image and title by id.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpecialItemViewInjected extends SpecialItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Prevents a second inflation if onFinishInflate is called again.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SpecialItemViewInjected(Context context) {
        super(context);
        initInjection();
    }

    public static SpecialItemView create(Context context) {
        SpecialItemViewInjected view = new SpecialItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_special_item, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // This view's injector is made current only for the registration call, so the listener
        // lands on it, and the earlier notifier is then restored.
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
        image = hasViews.internalFindViewById(R.id.list_img);
        title = hasViews.internalFindViewById(R.id.list_title);
    }

}
