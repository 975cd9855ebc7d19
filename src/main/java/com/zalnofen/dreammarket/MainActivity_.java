/*
 * Subclasses MainActivity to bind its views and clicks through a private OnViewChangedNotifier.
 * onCreate registers this activity with the notifier, runs MainActivity.onCreate and then inflates
 * act_main. The setContentView overrides fire onViewChanged, which fills pager and pageIndicator,
 * attaches the nav button listeners and calls setupViews. The class also dispatches back presses
 * by hand on old platforms and provides IntentBuilder_ for starting the activity.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.ui.PagerIndicator;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in initialize go to injectionHelper, and the previous
        // notifier is restored before inflation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after MainActivity.onCreate, so setupViews runs only once the SDK
        // setup there has finished.
        setContentView(R.layout.act_main);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later content change reruns onViewChanged and setupViews.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static MainActivity_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    // SDK 5 以下的系统手动分发返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed arrived with API level 5, so below ECLAIR the platform never calls it, and
        // this calls it on the first, non-repeated back key. super.onKeyDown then reaches
        // MainActivity, which handles the back key itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // 视图就绪后注入控件并绑定点击事件
    @Override
    public void onViewChanged(HasViews hasViews) {
        // pager and pageIndicator are assigned without null checks because setupViews dereferences
        // both, so the layout must contain these ids.
        pageIndicator = (PagerIndicator) hasViews.internalFindViewById(R.id.page_indicators);
        pager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        View searchButton = hasViews.internalFindViewById(R.id.btn_nav_search);
        // Nav buttons are optional: a missing id just gets no listener.
        if (searchButton!= null) {
            searchButton.setOnClickListener(new MainSearchClickListener(this));
        }
        View downloadButton = hasViews.internalFindViewById(R.id.btn_nav_download);
        if (downloadButton!= null) {
            downloadButton.setOnClickListener(new MainDownloadsClickListener(this));
        }
        View settingButton = hasViews.internalFindViewById(R.id.btn_nav_setting);
        if (settingButton!= null) {
            settingButton.setOnClickListener(new MainSettingsClickListener(this));
        }
        // Called last, so the fields assigned above are in place.
        setupViews();
    }

    public static class IntentBuilder_ {

        private final Intent intent_;

        private Context context_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, since getActivity supplies the context.
            context_ = fragment.getActivity();
            fragment_ = fragment;
            intent_ = new Intent(context_, MainActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public MainActivity_ .IntentBuilder_ flags(int flags) {
            // Replaces earlier flags instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Prefers the fragment so the result goes to it. A Context that is not an Activity
            // cannot receive a result and just starts the activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
