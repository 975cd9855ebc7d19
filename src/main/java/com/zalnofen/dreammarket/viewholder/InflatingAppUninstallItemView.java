/*
 * Wires the uninstall row by hand. The constructor registers the row on its private notifier, and
 * onFinishInflate inflates holder_app_list_uninstall_item once and fires that notifier.
 * onViewChanged then stores the four child views and attaches UninstallClickListener to the
 * uninstall button, so a tap reaches the inherited uninstall().
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Uninstall row that inflates its own layout; use create() so the child fields are set before bind.
 */
public final class InflatingAppUninstallItemView extends AppUninstallItemView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so repeated onFinishInflate calls never add a second copy of the
     * layout.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public static AppUninstallItemView create(Context context) {
        InflatingAppUninstallItemView instance = new InflatingAppUninstallItemView(context);
        // Views built with new get no inflation callback, so create() runs it itself.
        instance.onFinishInflate();
        return instance;
    }

    public InflatingAppUninstallItemView(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.holder_app_list_uninstall_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as listener on its own notifier, then restores the previous one
    private void init_() {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, hence
        // the swap around it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        downloadTimeView = hasViews.internalFindViewById(R.id.list_download_time);
        iconView = hasViews.internalFindViewById(R.id.list_img);
        titleView = hasViews.internalFindViewById(R.id.list_title);
        descView = hasViews.internalFindViewById(R.id.list_desc);
        {
            View view = hasViews.internalFindViewById(R.id.btn_uninstall);
            // A layout without the button leaves it unwired rather than failing.
            if (view != null) {
                view.setOnClickListener(new UninstallClickListener(this));
            }
        }
    }
}
