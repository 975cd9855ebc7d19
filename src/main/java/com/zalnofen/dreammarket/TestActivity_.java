/*
 * Extends TestActivity so that setting its layout triggers showEssenceFragment, and adds an Intent
 * builder. onCreate makes this activity's OnViewChangedNotifier current while it registers as
 * listener and runs super.onCreate, then restores the previous notifier and sets frag_test. That
 * setContentView call fires onViewChanged. Every setContentView override notifies again, so each
 * content change calls showEssenceFragment once more and commits another replace.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class TestActivity_
    extends TestActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while the listener registers and
        // super.onCreate runs, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.frag_test);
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

    public static TestActivity_.TestActivityBuilder intentBuilder(Context context) {
        return new TestActivity_.TestActivityBuilder(context);
    }

    public static TestActivity_.TestActivityBuilder intentBuilder(Fragment fragment) {
        return new TestActivity_.TestActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, the platform did not route the back key to onBackPressed, so the first,
        // non-repeated press calls it here. The event still goes on to super.onKeyDown afterwards.
        if ((Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // There are no fields to bind, so the only work once the views exist is adding the
        // fragment.
        showEssenceFragment();
    }

    public static class TestActivityBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public TestActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, TestActivity_.class);
        }

        public TestActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The context comes from the fragment's activity, so the fragment must be attached
            // before the builder is created.
            this.context = fragment.getActivity();
            intent = new Intent(context, TestActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public TestActivity_.TestActivityBuilder withFlags(int flags) {
            // setFlags replaces any flags set earlier, so only the last withFlags call takes
            // effect.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The fragment is preferred so its onActivityResult gets the result. With a non-Activity
         * context, the activity is started normally and requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (fragment!= null) {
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
