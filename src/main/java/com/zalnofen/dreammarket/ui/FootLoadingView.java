package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer (or page placeholder) that shows the paging state: loading, failed, no more, load
 * more. A tap in the failed or load-more state asks the listener for the next request; the
 * listener calls showLoading itself when it starts one.
 */
public class FootLoadingView extends LinearLayout implements View.OnClickListener {

    public interface Listener {
        void onRetry();
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_LOAD_MORE = 3;
    private static final int STATE_HIDDEN = 4;

    ProgressBar progressBar;
    TextView textView;

    private Listener listener;
    private int state = STATE_LOADING;
    private String loadingText = "正在加载...";
    private String noDataText = "没有更多了";

    public FootLoadingView(Context context) {
        super(context);
    }

    public FootLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once the child views are bound.
     */
    void initViews() {
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        showLoading();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLoadingText(String text) {
        loadingText = text;
        if (state == STATE_LOADING) {
            textView.setText(text);
        }
    }

    public void setNoDataText(String text) {
        noDataText = text;
        if (state == STATE_NO_MORE) {
            textView.setText(text);
        }
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public void showLoading() {
        show(STATE_LOADING, loadingText);
    }

    public void showError() {
        show(STATE_ERROR, "加载失败，点击重试");
    }

    public void showNoMore() {
        show(STATE_NO_MORE, noDataText);
    }

    public void showLoadMore() {
        show(STATE_LOAD_MORE, "点击加载更多");
    }

    /**
     * Ends the loading state and leaves the footer empty until the next state is shown.
     */
    public void hideLoading() {
        show(STATE_HIDDEN, "");
    }

    private void show(int state, String text) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }

    @Override
    public void onClick(View view) {
        if ((state == STATE_ERROR || state == STATE_LOAD_MORE) && listener != null) {
            listener.onRetry();
        }
    }
}
