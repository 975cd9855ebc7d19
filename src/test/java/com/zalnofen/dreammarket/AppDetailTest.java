/*
 * Drives the app detail screen through its three ways in: an App object handed over as a list
 * would hand it, an id fetched from the test API server, and the detail fragment placed in a plain
 * host activity. The tests check the bound texts, rating and screenshot pager, the loading dialog
 * around a fetch, the messages on an unknown id or a stopped server, and the buttons that lead on
 * to other screens.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;

import com.zalnofen.dreammarket.bean.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app detail screen and the detail fragment. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDetailTest extends BrowsingTestBase {

    @Test
    public void anAppFromAListIsShownWithItsStateAndNavigation() throws Exception {
        // The App comes whole from the API and is passed in under the app extra, as a list row
        // passes it.
        App listed = api().getApp(101);
        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(app).app(listed).getIntent());
        assertEquals("Pager 1", text(detail, R.id.detail_name));
        // The company name is cut to a fixed length and ends with an ellipsis.
        assertEquals("Example S...", text(detail, R.id.detail_company));
        assertEquals("2014-06-10", text(detail, R.id.detail_time));
        String hot = text(detail, R.id.detail_hot);
        // Only the start and the end of the line are fixed, so the formatted size between them may
        // vary.
        assertTrue(hot, hot.startsWith("下载量：5200    大小：") && hot.endsWith("版本：1.2"));
        assertEquals("暂无介绍", text(detail, R.id.detail_desc));
        ViewPager screenshots = detail.findViewById(R.id.pager);
        assertEquals(3, screenshots.getAdapter().getCount());
        // Full width, at the aspect of the screenshot placeholder (240 x 400).
        int width = detail.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width * 400 / 240, screenshots.getLayoutParams().height);
        // For this app the progress area is hidden and the red button offers a download.
        assertEquals(View.GONE, detail.findViewById(R.id.downloading_container).getVisibility());
        assertEquals("下载", text(detail, R.id.btn_download_red));
        screenshot(detail, "detail");

        detail.findViewById(R.id.btn_app_segment_comment).performClick();
        // The comments screen is handed the same app under the "app" extra.
        assertEquals(101, ((App) nextIntent().getSerializableExtra("app")).getId());
        detail.findViewById(R.id.btn_nav_search).performClick();
        assertEquals(SearchActivity_.class, started());
        downloadsAndBack(detail);
    }

    @Test
    public void aRecommendTapGivesAnIdWhichIsFetched() throws Exception {
        // Only an id is given, so the screen must fetch the app and shows a progress dialog until
        // it arrives.
        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(app).appId(1).getIntent());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载中...", shadowOf((ProgressDialog) loading).getMessage().toString());
        // waitFor keeps running the main looper while the request runs in the background, and ends
        // once the name is bound.
        waitFor(() -> text(detail, R.id.detail_name).length() > 0);
        assertFalse(loading.isShowing());
        assertEquals("Quick Notes", text(detail, R.id.detail_name));
        assertEquals("记事本：随手记下想法。", text(detail, R.id.detail_desc));
        // The 0.5 tolerance lets the rating bar round the star value to its step.
        assertEquals(api().getApp(1).getStar(), ((RatingBar) detail.findViewById(R.id.detail_rating_bar)).getRating(), 0.5);
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void anUnknownIdIsReported() throws Exception {
        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(app).appId(99).getIntent());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未能获取应用信息，请返回重试！", ShadowToast.getTextOfLatestToast());
        // The name stays empty when the fetch gives no app.
        assertEquals("", text(detail, R.id.detail_name));
    }

    @Test
    public void aFailedFetchEndsItsLoadingDialogToo() throws Exception {
        // With the server stopped the request fails, and the dialog must still be dismissed; the
        // server is restarted at the same port for the tests after this one.
        serverDown();
        launch(AppDetailActivity_.intent(app).appId(1).getIntent());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> !loading.isShowing());
        serverUp();
    }

    @Test
    public void theFragmentShowsTheDescriptionAndScreenshots() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AppDetailFragment_.builder().withApp(api().getApp(7)).build()).commit();
        // Runs the commit now, so the fragment's views exist before they are read.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("国际象棋", text(host, R.id.detail_desc).trim());
        ViewPager pager = host.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Inside the fragment the pager height is a fixed 400, not a height scaled to the screen
        // width.
        assertEquals(400, pager.getLayoutParams().height);
    }
}
