/*
 * Wires AppDetailActivity to its layout, its appId and app extras, its click targets and its
 * threads. onCreate swaps in a private OnViewChangedNotifier, registers this activity and reads
 * extras before the superclass onCreate runs. It then restores the previous notifier and sets the
 * layout, which fires onViewChanged. onViewChanged binds the view fields, attaches listeners to
 * four buttons and calls setupViews. fetchApp and onAppLoaded are overridden to queue work on
 * BackgroundExecutor and post results to a main-looper handler, while superFetchApp and
 * superOnAppLoaded reach the superclass bodies. IntentBuilder_ sets the extras and starts the
 * activity.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.ui.AppDetailDownloadButton;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class AppDetailActivity_
    extends AppDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These key names must match readExtras and the builder's appId and app setters.
     */
    public final static String EXTRA_APP_ID = "appId";
    public final static String EXTRA_APP = "app";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A main-looper handler, so runnables posted from background threads run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets the background task reach the superclass implementation
    static void runFetchApp(AppDetailActivity_ activity) {
        activity.superFetchApp();
    }

    // Lets the posted runnable reach the superclass implementation
    static void runOnAppLoaded(AppDetailActivity_ activity, App app, RetrofitError error) {
        activity.superOnAppLoaded(app, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this notifier is swapped in attach to this activity.
        // Restoring the previous notifier afterwards leaves it in place for whatever runs next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_app_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so app and appId are set before setupViews
        // chooses between binding and fetching.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has set the content, so onViewChanged finds the new
        // views.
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

    public static AppDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new AppDetailActivity_ .IntentBuilder_(context);
    }

    public static AppDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AppDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a back key press with no repeat is routed to onBackPressed. The event is
        // still passed to the superclass in every case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        hot = ((TextView) hasViews.internalFindViewById(R.id.detail_hot));
        desc = ((TextView) hasViews.internalFindViewById(R.id.detail_desc));
        time = ((TextView) hasViews.internalFindViewById(R.id.detail_time));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.detail_rating_bar));
        indicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.indicator));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollview));
        bottomBar = ((AppDetailDownloadButton) hasViews.internalFindViewById(R.id.toolbar_app_detail_bottom));
        company = ((TextView) hasViews.internalFindViewById(R.id.detail_company));
        image = ((ImageView) hasViews.internalFindViewById(R.id.detail_img));
        name = ((TextView) hasViews.internalFindViewById(R.id.detail_name));
        {
            View lView_btnNavBack = hasViews.internalFindViewById(R.id.btn_nav_back);
            // Each button gets its listener only if the layout contains it.
            if (lView_btnNavBack!= null) {
                lView_btnNavBack.setOnClickListener(new AppDetailBackListener(this));
            }
        }
        {
            View lView_btnNavDownload = hasViews.internalFindViewById(R.id.btn_nav_download);
            if (lView_btnNavDownload!= null) {
                lView_btnNavDownload.setOnClickListener(new AppDetailDownloadsListener(this));
            }
        }
        {
            View lView_btnApp_segment_comment = hasViews.internalFindViewById(R.id.btn_app_segment_comment);
            if (lView_btnApp_segment_comment!= null) {
                lView_btnApp_segment_comment.setOnClickListener(new AppDetailCommentsListener(this));
            }
        }
        {
            View lView_btnNavSearch = hasViews.internalFindViewById(R.id.btn_nav_search);
            if (lView_btnNavSearch!= null) {
                lView_btnNavSearch.setOnClickListener(new AppDetailSearchListener(this));
            }
        }
        // Runs last, after every view field is bound.
        setupViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only when present, so an absent extra keeps the field's current
            // value; appId stays 0 if it is never set.
            if (extras_.containsKey(EXTRA_APP_ID)) {
                appId = extras_.getInt(EXTRA_APP_ID);
            }
            if (extras_.containsKey(EXTRA_APP)) {
                app = (App)extras_.getSerializable(EXTRA_APP);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes app and appId from the new Intent without rebinding views or fetching again.
        readExtras();
    }

    @Override
    public void onAppLoaded(App app, RetrofitError err) {
        // Posted so that the superclass body, which dismisses the dialog and updates views, runs
        // on the main thread.
        handler_.post(new AppDetailLoadedRunnable(this, app, err));
    }

    @Override
    public void fetchApp() {
        // Returns immediately; the fetch itself runs on BackgroundExecutor.
        BackgroundExecutor.execute(new AppDetailLoadTask(this, "", 0, ""));
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AppDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // For a fragment, start() uses the fragment's activity, while startForResult goes
            // through the fragment itself.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, AppDetailActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public AppDetailActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The result goes to the fragment first, then to an Activity context. Any other
            // context starts the activity without a result, and requestCode is dropped.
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

        /**
         * Sets the extra that readExtras reads. AppDetailActivity binds app directly when it is
         * present and otherwise fetches by appId.
         */
        public AppDetailActivity_ .IntentBuilder_ appId(int appId) {
            intent_.putExtra(EXTRA_APP_ID, appId);
            return this;
        }

        public AppDetailActivity_ .IntentBuilder_ app(App app) {
            intent_.putExtra(EXTRA_APP, app);
            return this;
        }

    }

    private void superFetchApp() {
        // Reaches the real fetch in the superclass; calling fetchApp here would hit this class's
        // override and only queue another task.
        super.fetchApp();
    }

    private void superOnAppLoaded(App app, RetrofitError error) {
        // The same bypass: calling onAppLoaded here would post again instead of updating the
        // screen.
        super.onAppLoaded(app, error);
    }

}
