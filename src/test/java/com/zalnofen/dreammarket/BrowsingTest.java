/*
 * Drives three browsing screens through the app's real start: a catalog's app list, a special's
 * app list reached by object or by id, and the test screen's pull list. The catalog and
 * test-screen tests first break the server so the first load fails, then restore it and add apps
 * so the list recovers and pages. The catalog and special tests close with the shared end-of-list
 * and title-bar checks.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.ui.FootLoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

/** The catalog's apps, a special's apps and the test screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowsingTest extends BrowsingTestBase {

    @Test
    public void aCatalogListsItsAppsPagesAtTheEndAndRetries() throws Exception {
        // The intent is built before the server goes down, since fetching the first catalog needs
        // the server.
        Intent intent = CatalogAppsActivity_.builder(app).withCatalog(api().getAppCatalogs(0).get(0)).getIntent();
        serverDown();
        CatalogAppsActivity_ screen = launch(intent);
        assertEquals("工具", text(screen, R.id.tv_nav_title));
        ListView list = list(screen, R.id.prlv);
        FootLoadingView footer = footer(list);
        waitFor(() -> text(screen, R.id.foot_text).equals(ERROR));
        serverUp();
        // More apps are added before the retry, so the reloaded list has further pages to fetch.
        addApps();
        // A tap on the error footer retries, and the first page fills 30 rows.
        footer.performClick();
        waitFor(() -> rows(list) == 30);
        screenshot(screen, "catalog");
        pagesToTheEnd(screen.findViewById(R.id.prlv), 43);
        stopsAtTheEnd(screen, footer);
        downloadsAndBack(screen);
    }

    @Test
    public void aSpecialOrItsIdListsItsApps() throws Exception {
        AppSpecial special = api().getSpecials(1, 20, new HashMap<String, String>()).getResults().get(2);
        SpecialDetailActivity_ screen = launch(SpecialDetailActivity_.intentBuilder(app).withSpecial(special).getIntent());
        ListView list = list(screen, R.id.prlv);
        waitFor(() -> rows(list) == 3);
        screenshot(screen, "special");
        assertTrue("an installed package redraws the rows", redrawsOn(list.getAdapter()));
        assertEquals("Video Player", tapRow(list, 1).getName());
        downloadsAndBack(screen);

        // The same screen opened with only an id still fills its list, here with 4 rows.
        SpecialDetailActivity_ byId = launch(SpecialDetailActivity_.intentBuilder(app).withSpecialId(1).getIntent());
        ListView byIdList = list(byId, R.id.prlv);
        waitFor(() -> rows(byIdList) == 4);
    }

    @Test
    public void theTestScreenListsEssenceGamesAndPages() throws Exception {
        serverDown();
        TestActivity_ screen = launch(TestActivity_.intentBuilder(app).getIntent());
        // Runs the posted start-up work so that the first load begins; it fails while the server
        // is down.
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView ptr = screen.findViewById(R.id.prgv);
        waitFor(() -> !ptr.isRefreshing()); // a failed load ends the refresh
        serverUp();
        addApps();
        // A downward drag of 700 pulls to refresh and brings the first 18 rows.
        drag(ptr, 10, 700);
        ListView list = list(screen, R.id.prgv);
        waitFor(() -> rows(list) == 18);
        list.performItemClick(null, 1, 0);
        screenshot(screen, "test-screen");
        // Reaching the end appends the next page, doubling the rows to 36.
        reachEnd(screen.findViewById(R.id.prgv));
        waitFor(() -> rows(list) == 36);
        assertEquals("Chess Master", ((App) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
        // The 36th app sits after the list's headers, so its position is the header count plus 35.
        int last = list.getHeaderViewsCount() + 35;
        list.performItemClick(row(list, 35), last, 0);
        // A tap on that row logs the app's name under the tag "xxx", and the newest entry is the
        // one compared.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("xxx");
        assertEquals(((App) list.getItemAtPosition(last)).getName(), logged.get(logged.size() - 1).msg);
    }
}
