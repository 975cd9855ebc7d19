/*
 * Drives the search screen and its result list through Robolectric, checking each step by the
 * intents the screens send, the toasts they show and the rows the result list holds. The first
 * test taps a hot-keyword tag, then the search button with an empty box and with a filled one. The
 * second test launches the result screen directly for a keyword and pages to the end. It then runs
 * a search with no match, one with an empty box, and one tapped twice. Both tests end in
 * downloadsAndBack from the base class.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.ui.FootLoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The search screen and its results. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends BrowsingTestBase {

    @Test
    public void hotKeywordsAndTheBoxOpenResults() throws Exception {
        // The tag row must hold five children with the second reading Chess, and tapping that tag
        // must send an intent that carries the same text as its keyword extra.
        SearchActivity_ search = launch(SearchActivity_.intentBuilder(app).getIntent());
        ViewGroup tags = search.findViewById(R.id.lv_tags);
        assertEquals(5, tags.getChildCount());
        assertEquals("Chess", ((TextView) tags.getChildAt(1)).getText().toString());
        screenshot(search, "search");
        tags.getChildAt(1).performClick();
        assertEquals("Chess", nextIntent().getStringExtra("keyword"));

        search.findViewById(R.id.btn_search).performClick();
        // Idling the main looper lets the posted toast appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
        // An empty box must start nothing, so no intent may be waiting after the toast.
        assertNull(nextIntent());
        ((EditText) search.findViewById(R.id.edit_search)).setText("pager");
        search.findViewById(R.id.btn_search).performClick();
        Intent results = nextIntent();
        assertEquals(SearchResultActivity_.class.getName(), results.getComponent().getClassName());
        assertEquals("pager", results.getStringExtra("keyword"));
        downloadsAndBack(search);
    }

    @Test
    public void resultsPageAndANewSearchMayFindNothing() throws Exception {
        // The keyword passed in the intent must be copied into the screen's own search box.
        SearchResultActivity_ screen = launch(SearchResultActivity_.intentBuilder(app).keyword("pager").getIntent());
        assertEquals("pager", text(screen, R.id.edit_search));
        ListView list = list(screen, R.id.prlv);
        FootLoadingView footer = footer(list);
        // Thirty rows is the first page, the same count the final assertion expects after the
        // double tap.
        waitFor(() -> rows(list) == 30);
        screenshot(screen, "search-result");
        pagesToTheEnd(screen.findViewById(R.id.prlv), 40);
        stopsAtTheEnd(screen, footer);

        ((EditText) screen.findViewById(R.id.edit_search)).setText("no such app");
        screen.findViewById(R.id.btn_nav_search).performClick();
        // A new search empties the list at once, before any reply, so the row count is zero right
        // after the tap.
        assertEquals(0, rows(list));
        waitFor(() -> text(footer, R.id.foot_text).equals("未能搜索到任何结果!"));
        assertEquals("the footer is back in the list", 2, list.getFooterViewsCount());
        ((EditText) screen.findViewById(R.id.edit_search)).setText("");
        screen.findViewById(R.id.btn_nav_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_search)).setText("pager");
        // Two taps in a row start the same search twice; the sleep and looper idle below give a
        // second reply time to land, so a count still at 30 shows the first page was not added
        // twice.
        screen.findViewById(R.id.btn_nav_search).performClick();
        screen.findViewById(R.id.btn_nav_search).performClick();
        waitFor(() -> rows(list) > 0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a search tapped twice lists its first page once", 30, rows(list));
        downloadsAndBack(screen);
    }
}
