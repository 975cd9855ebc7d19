/*
 * Upgrade row that inflates its own layout and wires it by hand; build it with create() so the
 * fields exist before bind. The constructor registers the row on its private notifier, and
 * onFinishInflate inflates holder_app_list_upgrade_item once and fires that notifier.
 * onViewChanged then stores the six child views and attaches UpgradeClickListener, so taps reach
 * the inherited onUpgradeClick.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatingAppUpgradeItemHolder extends AppUpgradeItemHolder implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a second onFinishInflate call skips the inflate and no duplicate
     * children appear.
     */
    private boolean injected_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public static AppUpgradeItemHolder create(Context context) {
        InflatingAppUpgradeItemHolder instance = new InflatingAppUpgradeItemHolder(context);
        // A row built with new gets no inflation callback, so create() makes the call; without it
        // every child field stays null.
        instance.onFinishInflate();
        return instance;
    }

    public InflatingAppUpgradeItemHolder(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected_) {
            injected_ = true;
            inflate(getContext(), R.layout.holder_app_list_upgrade_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as listener on its own notifier, then restores the previous one
    private void init_() {
        // Registration is static and goes to the current notifier, hence the swap.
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
        upgradeButton = hasViews.internalFindViewById(R.id.btn_upgrade);
        updateTimeView = hasViews.internalFindViewById(R.id.list_update_time);
        updateContentView = hasViews.internalFindViewById(R.id.list_update_content);
        descView = hasViews.internalFindViewById(R.id.list_desc);
        iconView = hasViews.internalFindViewById(R.id.list_img);
        {
            // The button is looked up again for the listener; if the layout lacks it, the field is
            // null and no listener is set.
            View view = hasViews.internalFindViewById(R.id.btn_upgrade);
            if (view != null) {
                view.setOnClickListener(new UpgradeClickListener(this));
            }
        }
    }
}
