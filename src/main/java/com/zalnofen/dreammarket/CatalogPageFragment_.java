/*
 * Extends CatalogPageFragment to bind its views and click handlers. onCreate registers this object
 * on a private notifier. onCreateView keeps the root view and falls back to the frag_catalog_page
 * layout. onViewCreated fires the notifier, whose onViewChanged binds the two buttons and the
 * pager, attaches the button listeners and calls setupViews.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CatalogPageFragment_ extends com.zalnofen.dreammarket.CatalogPageFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ must reach onViewChangedNotifier_, so the swap comes first and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored the root view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_catalog_page, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CatalogPageFragmentBuilder builder() {
        return new CatalogPageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gameButton = ((Button) hasViews.internalFindViewById(R.id.btn_catalog_game));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        appButton = ((Button) hasViews.internalFindViewById(R.id.btn_catalog_app));
        // Each button is looked up again to attach its listener; the null check skips a button
        // that is missing from the layout.
        View view_btn_catalog_game = hasViews.internalFindViewById(R.id.btn_catalog_game);
        if (view_btn_catalog_game != null) {
            view_btn_catalog_game.setOnClickListener(new CatalogPageGameClickListener(this));
        }
        View view_btn_catalog_app = hasViews.internalFindViewById(R.id.btn_catalog_app);
        if (view_btn_catalog_app != null) {
            view_btn_catalog_app.setOnClickListener(new CatalogPageAppClickListener(this));
        }
        // Called last, after all three fields are set, because setupViews uses appButton.
        setupViews();
    }

    public static class CatalogPageFragmentBuilder {

        private Bundle args;

        private CatalogPageFragmentBuilder() {
            args = new Bundle();
        }

        public CatalogPageFragment build() {
            CatalogPageFragment_ fragment_ = new CatalogPageFragment_();
            // The builder has no method that adds arguments, so this Bundle is always empty.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
