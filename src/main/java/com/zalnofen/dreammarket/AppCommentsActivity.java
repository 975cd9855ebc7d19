/*
 * Shows every comment on one app in a pull-to-refresh list, under the app's comment count, its
 * average star value and a breakdown of its one-to-five star votes. Comments come 15 at a time:
 * loadComments fetches a page on a background thread, and onCommentsLoaded applies it on the UI
 * thread, filling the shared comments list and advancing page. Pulling down resets page to 1 so
 * the next result replaces the list, and reaching the last row asks for the next page. The footer
 * view shows loading, error, load-more or no-more state. The write button opens the comment editor
 * for a signed-in user and the login flow for anyone else.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.CommentAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.zalnofen.dreammarket.util.FormatUtils;
import com.zalnofen.dreammarket.util.LoginLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * 全部评论
 */

@EActivity(value = R.layout.act_app_comments)
public class AppCommentsActivity extends BaseActivity
        implements FootLoadingView.Listener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewById(value = R.id.prlv)
    PullToRefreshListView listView;
    @ViewById(value = R.id.text_nav_title)
    TextView titleView;
    @ViewById(value = R.id.text_comment_count)
    TextView commentCountView;
    @ViewById(value = R.id.text_rating)
    TextView ratingView;
    @ViewById(value = R.id.rating_percent_1)
    TextView ratingPercentView1;
    @ViewById(value = R.id.rating_percent_2)
    TextView ratingPercentView2;
    @ViewById(value = R.id.rating_percent_3)
    TextView ratingPercentView3;
    @ViewById(value = R.id.rating_percent_4)
    TextView ratingPercentView4;
    @ViewById(value = R.id.rating_percent_5)
    TextView ratingPercentView5;
    @ViewById(value = R.id.rating_progressbar_1)
    ProgressBar ratingProgressBar1;
    @ViewById(value = R.id.rating_progressbar_2)
    ProgressBar ratingProgressBar2;
    @ViewById(value = R.id.rating_progressbar_3)
    ProgressBar ratingProgressBar3;
    @ViewById(value = R.id.rating_progressbar_4)
    ProgressBar ratingProgressBar4;
    @ViewById(value = R.id.rating_progressbar_5)
    ProgressBar ratingProgressBar5;

    @Extra
    App app;
    @Bean
    CommentAdapter adapter;

    private ApiService apiService;

    private FootLoadingView footLoadingView;

    private ListView refreshableListView;

    /**
     * Next page to request, counting from 1. Only a successful load advances it, so after an error
     * the same page is fetched again.
     */
    private int page = 1;
    private int pageSize = 15;

    /**
     * Rows behind the adapter. onCommentsLoaded clears it for page 1 and appends to it for every
     * later page.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * Keeps at most two decimals and drops trailing zeros, so 4.567 gives "4.57" and 4.0 gives
     * "4".
     */
    private DecimalFormat ratingFormat = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.umeng.message.i.a(this).j();
    }

    @AfterViews
    void setupViews() {
        // Without the app extra there is nothing to show or request, so the screen closes before
        // any field below is used.
        if (app == null) {
            finish();

            return;
        }

        this.apiService = ApiClient.getInstance().getService();

        // The count is turned into a String first, because a numeric setText argument is read as a
        // string resource id.
        this.commentCountView.setText(app.getComments() + "");
        this.ratingView.setText(ratingFormat.format(app.getStar()));
        this.titleView.setText("评论：" + app.getName());
        
        showRatingStats();
        
        this.listView.setShowIndicator(false);
        // Only pull-down refresh is enabled. Further pages come from onLastItemVisible, not from a
        // pull at the end of the list.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);
        this.refreshableListView = this.listView.getRefreshableView();

        this.footLoadingView = FootLoadingView_.build(this);
        this.footLoadingView.setListener(this);
        // The footer is added before setAdapter, which older ListView versions need for footers to
        // show.
        this.refreshableListView.addFooterView(this.footLoadingView);

        // The list given to the adapter here is the one onCommentsLoaded later clears or extends
        // before it notifies the adapter.
        this.adapter.setComments(comments);
        this.refreshableListView.setAdapter(adapter);

        loadComments();
    }

    /**
     * Fills the five percentage labels and the five bars from the per-star vote counts. For counts
     * 1, 0, 2, 3, 4 the total is 10, so the 5-star bar gets max 10 and progress 4.
     */
    private void showRatingStats() {
        int total = app.getStar1() + app.getStar2() + app.getStar3() + app.getStar4() + app.getStar5();

        this.ratingPercentView1.setText(formatRatingPercent(total, app.getStar1()));
        this.ratingPercentView2.setText(formatRatingPercent(total, app.getStar2()));
        this.ratingPercentView3.setText(formatRatingPercent(total, app.getStar3()));
        this.ratingPercentView4.setText(formatRatingPercent(total, app.getStar4()));
        this.ratingPercentView5.setText(formatRatingPercent(total, app.getStar5()));

        // With no votes the bars keep their layout max and progress, and every label already reads
        // 0.0%.
        if (total > 0) {
            this.ratingProgressBar1.setMax(total);
            this.ratingProgressBar2.setMax(total);
            this.ratingProgressBar3.setMax(total);
            this.ratingProgressBar4.setMax(total);
            this.ratingProgressBar5.setMax(total);

            this.ratingProgressBar1.setProgress(app.getStar1());
            this.ratingProgressBar2.setProgress(app.getStar2());
            this.ratingProgressBar3.setProgress(app.getStar3());
            this.ratingProgressBar4.setProgress(app.getStar4());
            this.ratingProgressBar5.setProgress(app.getStar5());
        }
    }

    /**
     * Runs off the UI thread. A RetrofitError is caught and passed to onCommentsLoaded as e with a
     * null response instead of being thrown.
     */
    @Background
    void loadComments() {
        try {
            // page is read when the request starts and is only advanced once the result has been
            // applied.
            ApiPageResponse<Comment> response = apiService.getComments(page, pageSize, app.getId(), 0);
            onCommentsLoaded(response, null);
        } catch (RetrofitError e) {
            onCommentsLoaded(null, e);
        }
    }

    @UiThread
    void onCommentsLoaded(ApiPageResponse<Comment> response, RetrofitError e) {
        // The pull-down indicator is closed for both success and error, so a refresh does not stay
        // spinning.
        this.listView.onRefreshComplete();

        if (e != null) {
            footLoadingView.showError();
        } else {
            // isEnd decides whether the footer offers another page or reports that none remain.
            if (response.isEnd()) {
                footLoadingView.showNoMore();
            } else {
                footLoadingView.showLoadMore();
            }

            // Page 1 comes from the first load or a pull-down refresh, so its rows replace the
            // list; any other page is appended.
            if (page == 1) {
                comments.clear();
                comments.addAll(response.getResults());
                adapter.notifyDataSetInvalidated();
            } else {
                comments.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }

            // Advanced only here, after a success, so an error leaves page pointing at the page
            // that failed.
            page++;
        }
    }

    @Click(value = R.id.button_write_comment)
    void onWriteCommentClick() {
        // Signed-in users go to the comment editor with this app's id; everyone else is sent to
        // login first.
        if (UserSession.getInstance().isLoggedIn()) {
            PostCommentActivity_.createIntentBuilder(this).commentType(0).commentObjectId(app.getId()).start();
            // Called right after start so the editor slides up from the bottom.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.none);
        } else {
            LoginLauncher.start(this);
        }
    }

    @Click(value = R.id.button_back)
    void onBackClick() {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the coming result replace the list instead of being appended to it.
        page = 1;
        loadComments();
    }

    @Override
    public void onRetry() {
        // Fetches the same page the failed request asked for, since page was not advanced.
        loadComments();
    }

    private String formatRatingPercent(int total, int value) {
        // A zero total leaves no ratio to form, so a fixed zero label is returned.
        if (total == 0) {
            return "0.0%";
        }
        return FormatUtils.formatRatio(value, total, 2);
    }

    /**
     * Starts the next page unless listView.isRefreshing() is true or the footer is already loading, so a load
     * already under way is not started twice.
     */
    @Override
    public void onLastItemVisible() {
        if (this.listView.isRefreshing() || this.footLoadingView.isLoading()) {
            return;
        }

        // The footer enters its loading state before the request starts. onCommentsLoaded later
        // replaces that state with error, no-more or load-more.
        this.footLoadingView.showLoading();
        loadComments();
    }

	@Override
	public void onResume() {
		super.onResume();



		// Page tracking starts before the session resume here and ends before the session pause in
		// onPause, so each visible period is bracketed.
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
