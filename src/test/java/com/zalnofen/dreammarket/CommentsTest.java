package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.ui.FootLoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** An app's comments: the rating header, the paged list, writing a comment (after signing in). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest extends AppTestBase {

    private AppCommentsActivity_ open(App target) throws Exception {
        return launch(AppCommentsActivity_.intent(app).setApp(target).getIntent());
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.prlv)).getRefreshableView();
    }

    /** The comment rows (the list without its header and footers). */
    private static int rows(Activity screen) {
        return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static FootLoadingView footer(Activity screen) {
        ListView list = list(screen);
        for (int i = list.getAdapter().getCount() - 1; ; i--) {
            View view = list.getAdapter().getView(i, null, list);
            if (view instanceof FootLoadingView) {
                return (FootLoadingView) view;
            }
        }
    }

    private static String footerText(Activity screen) {
        return text(footer(screen), R.id.foot_text);
    }

    /** A finger moving over the view from one height to another and letting go. */
    private static void drag(View view, int fromY, int toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = Math.abs(toY - fromY) / 20;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * steps, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void theHeaderShowsTheRatingsAndTheListPagesToTheEnd() throws Exception {
        ApiService api = ApiClient.getInstance().getService();
        for (int i = 0; i < 16; i++) {
            Comment c = new Comment();
            c.setContent("c" + i);
            c.setContentId(3);
            c.setNick("n" + i);
            c.setRate(i % 5 + 1);
            api.createComment(c);
        }
        App target = api.getApp(3);
        AppCommentsActivity_ screen = open(target);
        View header = screen.getWindow().getDecorView();
        assertEquals("评论：" + target.getName(), text(header, R.id.text_nav_title));
        assertEquals("16", text(header, R.id.text_comment_count));
        assertEquals("2.9", text(header, R.id.text_rating));
        assertEquals("25%", text(header, R.id.rating_percent_1));
        assertEquals("18.75%", text(header, R.id.rating_percent_5));
        ProgressBar bar = screen.findViewById(R.id.rating_progressbar_1);
        assertEquals(16, bar.getMax());
        assertEquals(4, bar.getProgress());

        waitFor(() -> rows(screen) == 15);
        assertEquals("点击加载更多", footerText(screen));
        ListView list = list(screen);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("c15", text(row, R.id.list_content));
        assertEquals("n15", text(row, R.id.list_nick));
        assertEquals(1f, ((RatingBar) row.findViewById(R.id.list_rating)).getRating(), 0);
        assertFalse(text(row, R.id.list_time).isEmpty());
        screenshot(screen, "comments");

        drag(list, 280, -1500);
        waitFor(() -> rows(screen) == 16);
        assertEquals("没有更多了", footerText(screen));

        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoadShowsRetryInTheFooter() throws Exception {
        App target = ApiClient.getInstance().getService().getApp(1);
        int port = server.getPort();
        server.stop();
        AppCommentsActivity_ screen = open(target);
        waitFor(() -> footerText(screen).equals("加载失败，点击重试"));
        assertEquals(0, rows(screen));
        server = ApiServer.start(port);
        footer(screen).performClick();
        waitFor(() -> rows(screen) == 3);
        assertEquals("没有更多了", footerText(screen));
    }

    @Test
    public void writingNeedsASignInThenPostsTheCommentWhichARefreshShows() throws Exception {
        UserSession.getInstance().clearUser();
        AppCommentsActivity_ screen = open(ApiClient.getInstance().getService().getApp(4));
        waitFor(() -> footerText(screen).equals("没有更多了"));
        assertEquals(0, rows(screen));
        screen.findViewById(R.id.btn_post_comment).performClick();
        LoginActivity_ login = follow(screen);
        login.findViewById(R.id.btn_login_sina).performClick();
        waitFor(login::isFinishing);

        screen.findViewById(R.id.btn_post_comment).performClick();
        PostCommentActivity_ post = follow(screen);
        EditText editor = post.findViewById(R.id.editor_comment);
        View send = post.findViewById(R.id.btn_nav_post);
        editor.setText("   ");
        send.performClick();
        waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        editor.setText(new String(new char[251]).replace('\0', '好'));
        send.performClick();
        waitFor(() -> "评论内容250个字以内".equals(ShadowToast.getTextOfLatestToast()));
        editor.setText("很棒的应用");
        ((RatingBar) post.findViewById(R.id.rating_bar)).setRating(4);
        screenshot(post, "comment-post");
        send.performClick();
        waitFor(post::isFinishing);
        assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());

        Comment posted = ApiClient.getInstance().getService().getComments(1, 15, 4, 0).getResults().get(0);
        assertEquals("很棒的应用", posted.getContent());
        assertEquals(4, posted.getRate());
        assertEquals(UserSession.getInstance().getUser().getNick(), posted.getNick());

        drag(screen.findViewById(R.id.prlv), 10, 700);
        waitFor(() -> rows(screen) == 1);
        ListView list = list(screen);
        assertEquals("很棒的应用", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.list_content));
    }
}
