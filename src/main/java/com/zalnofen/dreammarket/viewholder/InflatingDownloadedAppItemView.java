/*
 * Wires the downloaded-app row by hand. The constructor registers the row on its private notifier,
 * and create() calls onFinishInflate, which inflates holder_app_list_downloaded_item once and
 * fires that notifier. onViewChanged then stores the four child views and attaches
 * DownloadedDeleteClickListener and InstallClickListener, so taps reach the inherited
 * showDeleteConfirm and onInstallClick. Rows must come from create() so bind finds its views.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatingDownloadedAppItemView extends DownloadedAppItemView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so repeated onFinishInflate calls never add the layout twice.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public static DownloadedAppItemView create(Context context) {
        InflatingDownloadedAppItemView instance = new InflatingDownloadedAppItemView(context);
        // new gives no inflation callback, so create() makes the call itself.
        instance.onFinishInflate();
        return instance;
    }

    public InflatingDownloadedAppItemView(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.holder_app_list_downloaded_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as listener on its own notifier, then restores the previous one
    private void init_() {
        // Registration is static and targets the current notifier, hence the swap.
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
        titleView = hasViews.internalFindViewById(R.id.list_title);
        downloadTimeView = hasViews.internalFindViewById(R.id.list_download_time);
        iconView = hasViews.internalFindViewById(R.id.list_img);
        descView = hasViews.internalFindViewById(R.id.list_desc);
        {
            View view = hasViews.internalFindViewById(R.id.btn_delete);
            // Each button gets its listener only if the layout has it; a missing id leaves that
            // button unwired.
            if (view != null) {
                view.setOnClickListener(new DownloadedDeleteClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_install);
            if (view != null) {
                view.setOnClickListener(new InstallClickListener(this));
            }
        }
    }
}
