package com.zalnofen.dreammarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalnofen.dreammarket.ui.FootLoadingView;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.List;

/**
 * The browsing screens run after the app's start, against a stand-in that holds 40 copies of its
 * first app so the lists page: "Pager 1".."Pager 40", essence games in catalog 1; "Pager 1" (id 101)
 * has a long company name and no description.
 */
public abstract class BrowsingTestBase extends AppTestBase {

    @BeforeClass
    public static void addApps() {
        List<JsonObject> pagers = server.addCopies("apps", 40, 1);
        for (int i = 0; i < 40; i++) {
            pagers.get(i).addProperty("name", "Pager " + (i + 1));
            pagers.get(i).addProperty("is_game", true);
        }
        pagers.get(0).addProperty("company", "Example Software Studio");
        pagers.get(0).addProperty("desc", "");
    }

    @Before
    public void startApp() throws Exception {
        startMain();
    }

    /** After its last page the screen's list has no loading footer, loads nothing more at its end, and its last row opens "Pager 40". */
    static void stopsAtTheEnd(Activity screen, FootLoadingView footer) {
        ListView list = list(screen, R.id.prlv);
        assertEquals("no footer after the last page", 1, list.getFooterViewsCount());
        reachEnd(screen.findViewById(R.id.prlv));
        assertFalse("nothing loads past the end", footer.isLoading());
        assertEquals("Pager 40", tapRow(list, rows(list) - 1).getName());
    }

    /** The title bar's downloads button opens the downloads screen; its back button closes the screen. */
    static void downloadsAndBack(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_nav_download).performClick();
        assertEquals(DownloadsActivity_.class, started());
        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
