/*
 * Subclasses PostCommentActivity to inject its title view, rating bar and comment editor, bind the
 * post and back buttons, and read the title, comment type and object id from intent extras.
 * onCreate registers with a private OnViewChangedNotifier, reads the extras, runs the superclass
 * onCreate and inflates act_app_comment_create, which triggers onViewChanged and then setupViews.
 * postComment is moved to a background task and onCommentPosted back to the main thread, and each
 * ends up in the superclass version through the private super bridges. IntentBuilder_ writes the
 * same extra keys that readExtras reads.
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
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.api.ApiPostResponse;
import com.zalnofen.dreammarket.bean.Comment;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

import retrofit.RetrofitError;

public final class PostCommentActivity_
    extends PostCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by IntentBuilder_, which writes them, and readExtras, which
     * reads them. Renaming one side alone would leave its field at the old value.
     */
    public final static String EXTRA_TITLE = "title";

    public final static String EXTRA_COMMENT_TYPE = "commentType";

    public final static String EXTRA_COMMENT_OBJECT_ID = "commentObjectId";

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 供后台任务与主线程回调调用父类实现
    static void runOnCommentPosted(PostCommentActivity_ activity, ApiPostResponse response, RetrofitError error) {
        // These static entry points reach the private super bridges from outside the instance.
        // They run the superclass versions, not the overrides here, which would only post or queue
        // again.
        activity.superOnCommentPosted(response, error);
    }

    static void runPostComment(PostCommentActivity_ activity, Comment comment) {
        activity.superPostComment(comment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are read here, before the superclass onCreate, so titleText, contentType and
        // contentId are set when it runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged and setupViews only after the extras are in place.
        setContentView(R.layout.act_app_comment_create);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PostCommentActivity_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new PostCommentActivity_ .IntentBuilder_(context);
    }

    public static PostCommentActivity_ .IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new PostCommentActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // 视图就绪后注入控件并绑定点击事件
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned without null checks, and setupViews runs right after with whatever
        // these lookups returned.
        titleView = (TextView) hasViews.internalFindViewById(R.id.text_nav_title);
        ratingBar = (RatingBar) hasViews.internalFindViewById(R.id.rating_bar);
        contentEditor = (EditText) hasViews.internalFindViewById(R.id.editor_comment);
        View postButton = hasViews.internalFindViewById(R.id.btn_nav_post);
        // The buttons are optional: a missing id gets no listener.
        if (postButton!= null) {
            postButton.setOnClickListener(new PostCommentSubmitClickListener(this));
        }
        View backButton = hasViews.internalFindViewById(R.id.btn_nav_back);
        if (backButton!= null) {
            backButton.setOnClickListener(new PostCommentCancelClickListener(this));
        }
        setupViews();
    }

    private void readExtras() {
        Bundle args_ = getIntent().getExtras();
        // An intent with no extras at all leaves the three fields at their current values.
        if (args_ == null) {
            return ;
        }
        // Each key is checked on its own, so only present extras overwrite. For example, after
        // setIntent with an intent carrying only a title, contentType and contentId keep their
        // earlier values.
        if (args_.containsKey(EXTRA_TITLE)) {
            titleText = args_.getString(EXTRA_TITLE);
        }
        if (args_.containsKey(EXTRA_COMMENT_TYPE)) {
            // Bundle.getInt gives 0 if the value stored under the key is not an int.
            contentType = args_.getInt(EXTRA_COMMENT_TYPE);
        }
        if (args_.containsKey(EXTRA_COMMENT_OBJECT_ID)) {
            contentId = args_.getInt(EXTRA_COMMENT_OBJECT_ID);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacing intent updates the fields. Nothing here reruns
        // setupViews.
        readExtras();
    }

    @Override
    public void onCommentPosted(ApiPostResponse<Integer> response, RetrofitError error) {
        // Always posts, even when already on the main thread, so the superclass handler runs later
        // from the main queue rather than inline.
        handler.post(new PostCommentResultRunnable(this, response, error));
    }

    @Override
    public void postComment(Comment comment) {
        // Queues a PostCommentTask on BackgroundExecutor with an empty id and serial and zero
        // delay, so the work leaves the caller's thread.
        BackgroundExecutor.execute(new PostCommentTask(this, "", 0, "", comment));
    }

    public static class IntentBuilder_ {

        private final Intent intent_;

        private Context context_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, PostCommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            context_ = fragment.getActivity();
            fragment_ = fragment;
            intent_ = new Intent(context_, PostCommentActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public PostCommentActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Tries the fragment first, so its onActivityResult gets the result. A Context that is
            // not an Activity cannot receive one and just starts the activity.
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

        public PostCommentActivity_ .IntentBuilder_ title(String title) {
            // Writes under EXTRA_TITLE, which readExtras turns into titleText. commentType and
            // commentObjectId below likewise fill contentType and contentId.
            intent_.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public PostCommentActivity_ .IntentBuilder_ commentType(int commentType) {
            intent_.putExtra(EXTRA_COMMENT_TYPE, commentType);
            return this;
        }

        public PostCommentActivity_ .IntentBuilder_ commentObjectId(int commentObjectId) {
            intent_.putExtra(EXTRA_COMMENT_OBJECT_ID, commentObjectId);
            return this;
        }

    }

    private void superOnCommentPosted(ApiPostResponse response, RetrofitError error) {
        // Calls PostCommentActivity's version. Calling onCommentPosted here would reach the
        // override above and post again without end.
        super.onCommentPosted(response, error);
    }

    private void superPostComment(Comment comment) {
        // Calls the superclass version, because the override would just queue another task.
        super.postComment(comment);
    }

}
