/*
 * Fills the comment row's views by hand. The constructor registers the row on its private
 * notifier, and onFinishInflate inflates holder_comment_list_item once and fires that notifier.
 * onViewChanged then stores the rating bar and three text views in the inherited fields that bind
 * writes to.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Comment row that inflates its own layout; create it with create() so the fields are set before
 * bind.
 */
public final class InflatingCommentItemView extends CommentItemView implements HasViews, OnViewChangedListener {

    /**
     * Guard set before inflating, so repeated onFinishInflate calls never inflate twice.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public static CommentItemView create(Context context) {
        InflatingCommentItemView instance = new InflatingCommentItemView(context);
        // new gives no inflation callback, so create() runs it; until then every child field is
        // null.
        instance.onFinishInflate();
        return instance;
    }

    public InflatingCommentItemView(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.holder_comment_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as listener on its own notifier, then restores the previous one
    private void init_() {
        // Registration is static and targets the current notifier, so the row's own notifier is
        // swapped in around the call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id absent from the layout, leaving that field null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ratingBar = hasViews.internalFindViewById(R.id.list_rating);
        contentView = hasViews.internalFindViewById(R.id.list_content);
        nickView = hasViews.internalFindViewById(R.id.list_nick);
        timeView = hasViews.internalFindViewById(R.id.list_time);
    }
}
