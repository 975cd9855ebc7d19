/*
 * Builds a rank-list row entirely in code. The constructor runs init_, which registers the row on
 * its private notifier. create() then calls onFinishInflate, which inflates holder_app_rank_item
 * into the row once and fires that notifier, so onViewChanged looks up the six child views and
 * stores them in the inherited fields. Those fields stay null until this sequence has run.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Rank list row that wires its own child views; create it with create(), not from XML.
 */
public final class AppRankItemHolder extends AppRankItemView implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so any later onFinishInflate call skips the inflate and the row never
     * gets a second copy of its children.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public static AppRankItemView create(Context context) {
        AppRankItemHolder instance = new AppRankItemHolder(context);
        // A row built with new gets no inflation callback from the framework, so create() makes
        // the call itself; without it the child fields stay null.
        instance.onFinishInflate();
        return instance;
    }

    public AppRankItemHolder(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.holder_app_rank_item, this);
            // Runs onViewChanged on the listener registered in init_, which is this row, right
            // after the children exist.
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
        downloadButton = hasViews.internalFindViewById(R.id.btn_list_download);
        rank = hasViews.internalFindViewById(R.id.list_rank);
        name = hasViews.internalFindViewById(R.id.list_name);
        desc = hasViews.internalFindViewById(R.id.list_desc);
        rating = hasViews.internalFindViewById(R.id.list_rating);
        image = hasViews.internalFindViewById(R.id.list_img);
    }
}
