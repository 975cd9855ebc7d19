/*
 * Lifecycle subclass for WelcomeActivity that runs initData once a content view is set. onCreate
 * registers this activity with its own notifier and sets act_welcome unless the activity is
 * already finishing. Each setContentView overload then notifies, and onViewChanged calls initData.
 * The nested intent builder starts WelcomeActivity_ from a Context or a support Fragment.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_
    extends WelcomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while onViewChangedNotifier_ is current so that
        // registerOnViewChangedListener attaches this activity to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored. It still reaches onViewChanged because
        // notifyViewChanged uses this activity's own notifier. A splash that finished at once
        // (brought to front) sets none, so initData loads nothing and starts no main screen.
        if (!isFinishing()) {
            setContentView(R.layout.act_welcome);
        }
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call, including a second one, runs
        // initData again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WelcomeActivity_.WelcomeActivityIntentBuilder intentBuilder(Context context) {
        return new WelcomeActivity_.WelcomeActivityIntentBuilder(context);
    }

    public static WelcomeActivity_.WelcomeActivityIntentBuilder intentBuilder(Fragment supportFragment) {
        return new WelcomeActivity_.WelcomeActivityIntentBuilder(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own findViewById, with no rootView guard as in the
        // fragments.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initData();
    }

    public static class WelcomeActivityIntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;

        public WelcomeActivityIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, WelcomeActivity_.class);
        }

        public WelcomeActivityIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // context is the fragment's activity; it builds the intent and is what start uses.
            context = fragment.getActivity();
            intent = new Intent(context, WelcomeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public WelcomeActivity_.WelcomeActivityIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Results go to the fragment if one was given, else to an Activity context; any other
         * Context starts the activity without a result, so requestCode is unused.
         */
        public void startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
