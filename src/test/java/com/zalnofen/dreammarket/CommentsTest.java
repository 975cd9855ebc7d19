/*
 * Checks the comments screen of one app: the header's count, average and per-star shares, and a
 * list paged 15 at a time whose footer reads more, none or error. It also covers posting. A
 * signed-out user is first sent through the login screen, then the editor's blank and length rules
 * are checked before a comment reaches the server and appears after a pull to refresh.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.packages.UserSession;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** An app's comments: the rating header, the paged list, writing a comment (after signing in). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest extends AppTestBase {

    private AppCommentsActivity_ open(App target) throws Exception {
        return launch(AppCommentsActivity_.intent(app).setApp(target).getIntent());
    }

    @Test
    public void theHeaderShowsTheRatingsAndTheListPagesToTheEnd() throws Exception {
        ApiService api = api();
        // Sixteen comments on app 3 with rates i % 5 + 1 give 1,2,3,4,5 three times and a final 1.
        // That makes four 1s (25%), three 5s (18.75%) and a sum of 46, whose average 46 / 16 =
        // 2.875 shows as 2.9.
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
        ListView list = list(screen, R.id.prlv);
        View header = screen.getWindow().getDecorView();
        assertEquals("评论：" + target.getName(), text(header, R.id.text_nav_title));
        assertEquals("16", text(header, R.id.text_comment_count));
        assertEquals("2.9", text(header, R.id.text_rating));
        assertEquals("25%", text(header, R.id.rating_percent_1));
        assertEquals("18.75%", text(header, R.id.rating_percent_5));
        ProgressBar bar = screen.findViewById(R.id.rating_progressbar_1);
        // The one-star bar counts out of all 16 comments, so its 4 fill a quarter.
        assertEquals(16, bar.getMax());
        assertEquals(4, bar.getProgress());

        // The first page holds 15 of the 16, newest first, so row 0 is c15 with rate 15 % 5 + 1 =
        // 1.
        waitFor(() -> rows(list) == 15);
        assertEquals(MORE, footerText(list));
        View row = row(list, 0);
        assertEquals("c15", text(row, R.id.list_content));
        assertEquals("n15", text(row, R.id.list_nick));
        assertEquals(1f, ((RatingBar) row.findViewById(R.id.list_rating)).getRating(), 0);
        assertFalse(text(row, R.id.list_time).isEmpty());
        screenshot(screen, "comments");

        // A long upward drag reaches the end and loads the last comment; the footer then says
        // there is no more.
        drag(list, 280, -1500);
        waitFor(() -> rows(list) == 16);
        assertEquals(NO_MORE, footerText(list));

        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoadShowsRetryInTheFooter() throws Exception {
        App target = api().getApp(1);
        serverDown();
        AppCommentsActivity_ screen = open(target);
        ListView list = list(screen, R.id.prlv);
        // With the server down the first load fails: there are no rows, and the footer shows the
        // error text and takes a tap to retry.
        waitFor(() -> footerText(list).equals(ERROR));
        assertEquals(0, rows(list));
        serverUp();
        footer(list).performClick();
        waitFor(() -> rows(list) == 3);
        assertEquals(NO_MORE, footerText(list));
    }

    @Test
    public void writingNeedsASignInThenPostsTheCommentWhichARefreshShows() throws Exception {
        // Clearing the session makes the post button lead to the login screen first.
        UserSession.getInstance().clearUser();
        AppCommentsActivity_ screen = open(api().getApp(4));
        ListView list = list(screen, R.id.prlv);
        waitFor(() -> footerText(list).equals(NO_MORE));
        assertEquals(0, rows(list));
        screen.findViewById(R.id.btn_post_comment).performClick();
        LoginActivity_ login = follow(screen);
        login.findViewById(R.id.btn_login_sina).performClick();
        waitFor(login::isFinishing);

        screen.findViewById(R.id.btn_post_comment).performClick();
        PostCommentActivity_ post = follow(screen);
        EditText editor = post.findViewById(R.id.editor_comment);
        View send = post.findViewById(R.id.btn_nav_post);
        // Content of spaces only is refused like empty content.
        editor.setText("   ");
        send.performClick();
        waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        // 251 copies of one character, one more than the 250 the toast names.
        editor.setText(new String(new char[251]).replace('\0', '好'));
        send.performClick();
        waitFor(() -> "评论内容250个字以内".equals(ShadowToast.getTextOfLatestToast()));
        editor.setText("很棒的应用");
        ((RatingBar) post.findViewById(R.id.rating_bar)).setRating(4);
        screenshot(post, "comment-post");
        send.performClick();
        waitFor(post::isFinishing);
        assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());

        // The newest comment of app 4 on the server's first page is the one just sent.
        Comment posted = api().getComments(1, 15, 4, 0).getResults().get(0);
        assertEquals("很棒的应用", posted.getContent());
        assertEquals(4, posted.getRate());
        assertEquals(UserSession.getInstance().getUser().getNick(), posted.getNick());

        // A pull to refresh reloads the list, which now shows the single posted row.
        drag(screen.findViewById(R.id.prlv), 10, 700);
        waitFor(() -> rows(list) == 1);
        assertEquals("很棒的应用", text(row(list, 0), R.id.list_content));
    }
}
