/*
 * Binds the ui_app_detail_download_button layout into the fields of AppDetailDownloadButton and
 * attaches its click listeners. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged. onViewChanged looks up the child views, attaches the listeners and
 * finally calls initViews. The static create methods call onFinishInflate themselves, because a
 * view built in code is not inflated from XML and would otherwise never be bound.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDetailBottomToolBar_
    extends AppDetailDownloadButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, which would add a second copy of the child views.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public AppDetailBottomToolBar_(Context context) {
        super(context);
        init_();
    }

    public AppDetailBottomToolBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AppDetailBottomToolBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AppDetailDownloadButton create(Context context) {
        AppDetailBottomToolBar_ instance = new AppDetailBottomToolBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Passing this as the root attaches the inflated children directly to this view.
            inflate(getContext(), R.layout.ui_app_detail_download_button, this);
            notifier.notifyViewChanged(this);
        }
        // The superclass's onFinishInflate runs only after the fields have been bound.
        super.onFinishInflate();
    }

    private void init_() {
        // The global current notifier is swapped for this instance's notifier so that the
        // registration below lands on this view's own notifier. The previous notifier is then
        // restored, so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AppDetailDownloadButton create(Context context, AttributeSet attrs) {
        AppDetailBottomToolBar_ instance = new AppDetailBottomToolBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AppDetailDownloadButton create(Context context, AttributeSet attrs, int defStyle) {
        AppDetailBottomToolBar_ instance = new AppDetailBottomToolBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, and the field then stays null.
        downloadingContainer = hasViews.internalFindViewById(R.id.downloading_container);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        redDownloadButton = hasViews.internalFindViewById(R.id.btn_download_red);
        startOrPauseButton = hasViews.internalFindViewById(R.id.btn_start_or_pause);
        downloadedContainer = hasViews.internalFindViewById(R.id.downloaded_container);
        percentText = hasViews.internalFindViewById(R.id.text_percent);
        {
            View view = hasViews.internalFindViewById(R.id.btn_back_bottom);
            // These null checks let the layout leave out any of the buttons without failing.
            if (view != null) {
                view.setOnClickListener(new BackClickListener(this));
            }
        }
        {
            // The same view is stored as redDownloadButton and also given the install listener.
            View view = hasViews.internalFindViewById(R.id.btn_download_red);
            if (view != null) {
                view.setOnClickListener(new InstallClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_share);
            if (view != null) {
                view.setOnClickListener(new ShareClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_delete);
            if (view != null) {
                view.setOnClickListener(new CancelClickListener(this));
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_start_or_pause);
            if (view != null) {
                view.setOnClickListener(new StartPauseClickListener(this));
            }
        }
        // Called last, so initViews sees every field and listener already in place.
        initViews();
    }

}
