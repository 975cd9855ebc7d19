/*
 * Lets a signed-in user write a comment with a star rating and send it to the server.
 * submitComment checks the text and builds a Comment from the text, the contentType and contentId
 * extras, the session user and the rating. It then shows a spinner dialog and hands the Comment to
 * postComment, which calls the API off the UI thread. onCommentPosted runs on the UI thread, hides
 * the dialog, and either closes the screen on success or shows a failure toast.
 */
package com.zalnofen.dreammarket;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPostResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.bean.User;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.util.ImageSizeUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EActivity(value = R.layout.act_app_comment_create)
public class PostCommentActivity extends BaseActivity {

    @ViewById(value = R.id.text_nav_title)
    TextView titleView;
    @ViewById(value = R.id.editor_comment)
    EditText contentEditor;
    @ViewById(value = R.id.rating_bar)
    RatingBar ratingBar;

    @Extra
    int contentType;
    @Extra
    int contentId;

    /**
     * Default title, used only when the launching intent carries no titleText of its own.
     */
    @Extra
    String titleText = "撰写评论";

    private ApiService apiService;
    private ProgressDialog progressDialog;
    private Comment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.umeng.message.i.a(this).j();
    }

    @AfterViews
    void setupViews() {
        setTransitionAnim(R.anim.none, R.anim.slide_out_from_bottom);

        this.apiService = ApiClient.getInstance().getService();
        this.titleView.setText(this.titleText);

        int[] dims = ImageSizeUtil.getResourceSize(this, R.drawable.ic_pl_xinxin);
        // The rating bar is made as tall as the star drawable, taking dims[1] as that drawable's
        // height.
        this.ratingBar.getLayoutParams().height = dims[1];

        // Built once here and reused for every submit: submitComment shows it and onCommentPosted
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在发表评论中，请稍等...");
    }

    @Click(value = R.id.submitButton)
    void submitComment() {
        String content = this.contentEditor.getText().toString();
        // Text that is only whitespace is rejected, but the untrimmed text is what gets
        // length-checked and sent.
        if (content.trim().length() == 0) {
            toastHelper.showToast("请输入评论内容");
            return;
        }
        // The limit counts String length, so 250 characters pass and 251 are refused.
        if (content.length() > 250) {
            toastHelper.showToast("评论内容250个字以内");
            return;
        }

        User user = UserSession.getInstance().getUser();

        comment = new Comment();
        comment.setContent(content);
        comment.setContentType(contentType);
        comment.setContentId(contentId);
        comment.setUserId(user.getId());
        comment.setNick(user.getNick());
        // The cast drops any half star, so a rating of 3.5 is sent as 3.
        comment.setRate((int) ratingBar.getRating());

        progressDialog.show();

        postComment(comment);
    }

    @Background
    void postComment(Comment comment) {
        try {
            ApiPostResponse<Integer> response = apiService.createComment(comment);
            onCommentPosted(response, null);
        } catch (RetrofitError e) {
            onCommentPosted(null, e);
        }
    }

    @UiThread
    void onCommentPosted(ApiPostResponse<Integer> response, RetrofitError e) {
        // Dismissed before the outcome is checked, so the dialog closes on success, on a server
        // refusal and on a network error alike.
        progressDialog.dismiss();

        if (e == null) {
            // Only a code of 1 counts as success; any other code shows the server's error text in
            // the toast.
            if (response.getCode() == 1) {
                this.comment.setId(response.getResult());
                toastHelper.showToast("发表成功!");

                finish();
            } else {
                toastHelper.showToast("发表失败，" + response.getError());
            }
        } else {
            toastHelper.showToast("发表失败，请重试！");
        }
    }

    @Click(value = R.id.button_back)
    void onCancelClick() {
        finish();
    }

	@Override
	public void onResume() {
		super.onResume();



		MobclickAgent.onPageStart("SplashScreen");

		

		MobclickAgent.onResume(this);

		}

	@Override
	public void onPause() {

		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");

		MobclickAgent.onPause(this);
	}
}
