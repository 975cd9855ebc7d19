/*
 * Wires the search screen: it binds the tag list, the search field and three navigation buttons
 * from act_search into the SearchActivity fields, then calls setupViews, and it offers an Intent
 * builder for opening the screen. onCreate makes this activity's own OnViewChangedNotifier the
 * current one while it registers itself as listener and runs super.onCreate, then restores the
 * previous notifier and sets the layout. Setting the layout fires notifyViewChanged, which calls
 * back onViewChanged, so every view reference is filled in only after a setContentView call.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.custom.vg.list.CustomListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the one listener registered in onCreate. Each setContentView override notifies it, so
     * replacing the content again re-runs onViewChanged and attaches fresh click listeners.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround registerCallbacks and super.onCreate, because registration goes
        // to whatever notifier is current. Restoring the previous one afterwards keeps this
        // screen's registration apart from others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_search);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static SearchActivity_.SearchActivityBuilder intentBuilder(Context context) {
        return new SearchActivity_.SearchActivityBuilder(context);
    }

    public static SearchActivity_.SearchActivityBuilder intentBuilder(Fragment fragment) {
        return new SearchActivity_.SearchActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface. An id that is not in
        // the current content yields null.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tagsList = ((CustomListView) finder.internalFindViewById(R.id.lv_tags));
        searchEditor = ((EditText) finder.internalFindViewById(R.id.edit_search));
        View view_btn_nav_back = finder.internalFindViewById(R.id.btn_nav_back);
        // Each button is optional: a layout without that id simply gets no listener instead of
        // throwing a NullPointerException.
        if (view_btn_nav_back!= null) {
            view_btn_nav_back.setOnClickListener(new SearchCancelClickListener(this));
        }
        View view_btn_nav_download = finder.internalFindViewById(R.id.btn_nav_download);
        if (view_btn_nav_download!= null) {
            view_btn_nav_download.setOnClickListener(new SearchDownloadsClickListener(this));
        }
        View view_btn_search = finder.internalFindViewById(R.id.btn_search);
        if (view_btn_search!= null) {
            view_btn_search.setOnClickListener(new SearchSubmitClickListener(this));
        }
        // Runs after all bindings, so tagsList and searchEditor are already assigned when
        // setupViews starts.
        setupViews();
    }

    public static class SearchActivityBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public SearchActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SearchActivity_.class);
        }

        public SearchActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The context is taken from the fragment's activity, so the fragment must already be
            // attached when the builder is made.
            this.context = fragment.getActivity();
            intent = new Intent(context, SearchActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces the whole flag set, so calling withFlags twice keeps only the second
         * value. For example, NEW_TASK followed by CLEAR_TOP leaves just CLEAR_TOP.
         */
        public SearchActivity_.SearchActivityBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The fragment is preferred so the result comes back to its onActivityResult. A
         * non-Activity context has nowhere to deliver a result, so it falls back to an ordinary
         * start and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
