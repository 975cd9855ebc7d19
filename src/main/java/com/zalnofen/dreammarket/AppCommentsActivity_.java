/*
 * Wires AppCommentsActivity to its layout, its app extra and its threads. onCreate installs a
 * private OnViewChangedNotifier, registers this activity, reads extras and builds the comment
 * adapter before the superclass onCreate runs, then restores the previous notifier and sets the
 * layout. Setting the layout fires onViewChanged, which binds the view fields and click listeners
 * and then calls setupViews. loadComments is overridden to queue work on BackgroundExecutor, and
 * onCommentsLoaded to post to a main-looper handler. superLoadComments and superOnCommentsLoaded
 * reach the superclass bodies, and IntentBuilder_ builds the Intent that starts the activity.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.CommentAdapterWithContext;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.Comment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class AppCommentsActivity_
    extends AppCommentsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.setApp and readExtras; both must use the same string.
     */
    public final static String EXTRA_APP = "app";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted from background threads run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Lets the background task reach the superclass implementation
    static void runLoadComments(AppCommentsActivity_ activity) {
        activity.superLoadComments();
    }

    // Lets the posted runnable reach the superclass implementation
    static void runOnCommentsLoaded(AppCommentsActivity_ activity, ApiPageResponse response, RetrofitError error) {
        activity.superOnCommentsLoaded(response, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and the superclass onCreate, so listeners registered there
        // attach to this activity's notifier. Restoring the previous notifier afterwards keeps
        // later registrations elsewhere from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call comes after the notifier is restored, yet it still fires onViewChanged,
        // because each setContentView override notifies this instance's own field.
        setContentView(R.layout.act_app_comments);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        // Created here so the adapter already exists when onViewChanged calls setupViews.
        adapter = CommentAdapterWithContext.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the superclass has set the content, so lookups in
        // onViewChanged find the new views.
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

    public static AppCommentsActivity_ .IntentBuilder_ intent(Context context) {
        return new AppCommentsActivity_ .IntentBuilder_(context);
    }

    public static AppCommentsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AppCommentsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id.
        ratingPercentView5 = ((TextView) hasViews.internalFindViewById(R.id.rating_percent_5));
        commentCountView = ((TextView) hasViews.internalFindViewById(R.id.text_comment_count));
        ratingProgressBar2 = ((ProgressBar) hasViews.internalFindViewById(R.id.rating_progressbar_2));
        ratingProgressBar4 = ((ProgressBar) hasViews.internalFindViewById(R.id.rating_progressbar_4));
        ratingPercentView1 = ((TextView) hasViews.internalFindViewById(R.id.rating_percent_1));
        ratingProgressBar5 = ((ProgressBar) hasViews.internalFindViewById(R.id.rating_progressbar_5));
        ratingPercentView4 = ((TextView) hasViews.internalFindViewById(R.id.rating_percent_4));
        ratingView = ((TextView) hasViews.internalFindViewById(R.id.text_rating));
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.prlv));
        ratingPercentView2 = ((TextView) hasViews.internalFindViewById(R.id.rating_percent_2));
        ratingPercentView3 = ((TextView) hasViews.internalFindViewById(R.id.rating_percent_3));
        ratingProgressBar1 = ((ProgressBar) hasViews.internalFindViewById(R.id.rating_progressbar_1));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.text_nav_title));
        ratingProgressBar3 = ((ProgressBar) hasViews.internalFindViewById(R.id.rating_progressbar_3));
        {
            View lView_btnNavBack = hasViews.internalFindViewById(R.id.btn_nav_back);
            // A listener is attached only when its button exists in the layout.
            if (lView_btnNavBack!= null) {
                lView_btnNavBack.setOnClickListener(new AppCommentsBackClickListener(this));
            }
        }
        {
            View lView_btnPostComment = hasViews.internalFindViewById(R.id.btn_post_comment);
            if (lView_btnPostComment!= null) {
                lView_btnPostComment.setOnClickListener(new AppCommentsWriteCommentListener(this));
            }
        }
        // Runs last, after every view field above is bound.
        setupViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A field is overwritten only when its key is present, so a missing extra keeps the
        // current value.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_APP)) {
                app = (App)extras_.getSerializable(EXTRA_APP);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so app follows the new Intent; the views are not rebound.
        readExtras();
    }

    @Override
    public void onCommentsLoaded(ApiPageResponse<Comment> res, RetrofitError err) {
        // Posts rather than calling directly, so the superclass body runs on the main thread even
        // when this is called from a background task.
        handler_.post(new AppCommentsPageRunnable(this, res, err));
    }

    @Override
    public void loadComments() {
        // Returns at once; the task runs on BackgroundExecutor.
        BackgroundExecutor.execute(new AppCommentsLoadTask(this, "", 0, ""));
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AppCommentsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // start() uses the fragment's activity, while startForResult goes through the fragment
            // itself so the result returns to it.
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, AppCommentsActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public AppCommentsActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The result goes to the fragment if there is one, otherwise to an Activity context.
            // Any other context starts the activity without a result, and requestCode is dropped.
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

        public AppCommentsActivity_ .IntentBuilder_ setApp(App app) {
            intent_.putExtra(EXTRA_APP, app);
            return this;
        }

    }

    private void superLoadComments() {
        // Calls the superclass body directly; calling loadComments here would reach this class's
        // override and only queue another task.
        super.loadComments();
    }

    private void superOnCommentsLoaded(ApiPageResponse response, RetrofitError error) {
        // The same bypass for the result callback, so it does not post again.
        super.onCommentsLoaded(response, error);
    }

}
