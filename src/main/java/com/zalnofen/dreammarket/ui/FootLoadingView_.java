/*
 * Subclass that inflates the footer layout and binds its views. Each constructor registers the
 * instance on its own view-changed notifier; onFinishInflate inflates the layout once and fires
 * that notifier; onViewChanged then looks up the progress bar and text and calls initViews. A view
 * made in code goes through build, which calls onFinishInflate itself.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * FootLoadingView that inflates its own layout; build() makes one in code, and the XML tag
 * ui.FootLoadingView_ makes one from a layout.
 */
public final class FootLoadingView_ extends FootLoadingView implements HasViews, OnViewChangedListener {

    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FootLoadingView_(Context context) {
        super(context);
        init_();
    }

    public FootLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FootLoadingView build(Context context) {
        FootLoadingView_ instance = new FootLoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second call from inflating the layout again and re-running initViews.
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.ui_foot_loading_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering and the previous one is
        // then restored, so the listener lands on this instance's notifier alone.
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
        progressBar = hasViews.internalFindViewById(R.id.foot_progress);
        textView = hasViews.internalFindViewById(R.id.foot_text);
        initViews();
    }
}
