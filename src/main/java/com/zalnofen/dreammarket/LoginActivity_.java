/*
 * Subclasses LoginActivity to wire its views through AndroidAnnotations' OnViewChangedNotifier.
 * onCreate registers this activity with a private notifier, sets loginHelper, runs the superclass
 * onCreate and then inflates act_login. Inflating triggers onViewChanged, which attaches click
 * listeners to whichever login buttons the layout holds and then calls setupLogin. IntentBuilder_
 * builds and fires intents that open this class from an Activity, another Context or a support
 * Fragment.
 */
package com.zalnofen.dreammarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.packages.HandlerLoginHelper;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass of LoginActivity that binds the login buttons, sets loginHelper, and builds intents
 * that start this class.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier are told
     * when the content view changes, and here that is just this activity.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the library's current notifier and returns the old one, so the
        // registration in initialize lands on injectionHelper. The old notifier is put back before
        // setContentView, so registrations made elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before the superclass onCreate, so loginHelper is already set when that code runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so inflating the layout is what triggers onViewChanged
        // and the button binding.
        setContentView(R.layout.act_login);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginHelper = HandlerLoginHelper.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the view is set, so each call to any setContentView
        // rebinds the buttons and calls setupLogin again.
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

    public static LoginActivity_ .IntentBuilder_ createIntentBuilder(Context context) {
        return new LoginActivity_ .IntentBuilder_(context);
    }

    public static LoginActivity_ .IntentBuilder_ createIntentBuilder(Fragment fragment) {
        return new LoginActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface rather than through the
        // activity type.
        return findViewById(id);
    }

    // 视图就绪后绑定点击事件
    @Override
    public void onViewChanged(HasViews hasViews) {
        View backButton = hasViews.internalFindViewById(R.id.btnBack);
        // A button missing from the layout is skipped rather than failing, so each button is
        // optional.
        if (backButton!= null) {
            backButton.setOnClickListener(new LoginCloseClickListener(this));
        }
        View qqLogin = hasViews.internalFindViewById(R.id.btn_login_qq);
        if (qqLogin!= null) {
            qqLogin.setOnClickListener(new LoginQqClickListener(this));
        }
        View sinaLogin = hasViews.internalFindViewById(R.id.btn_login_sina);
        if (sinaLogin!= null) {
            sinaLogin.setOnClickListener(new LoginSinaClickListener(this));
        }
        View qqWeiboLogin = hasViews.internalFindViewById(R.id.btn_login_qq_weibo);
        if (qqWeiboLogin!= null) {
            qqWeiboLogin.setOnClickListener(new LoginTencentClickListener(this));
        }
        // Called last, after every present button has its listener.
        setupLogin();
    }

    public static class IntentBuilder_ {

        private final Intent intent_;

        private Context context_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity supplies the context, so the fragment must be attached when the builder
            // is made.
            context_ = fragment.getActivity();
            fragment_ = fragment;
            intent_ = new Intent(context_, LoginActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public LoginActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set before rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A fragment given to the constructor takes precedence, so the result comes back to
            // its onActivityResult. Otherwise an Activity context starts it for a result, and any
            // other Context just starts it with no result delivered.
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
