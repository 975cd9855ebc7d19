package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.ui.FootLoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import stubserver.ApiServer;

/** The catalog's apps, a special's apps, the test screen and the about page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowsingTest extends BrowsingTestBase {

    @Test
    public void aCatalogListsItsAppsPagesAtTheEndAndRetries() throws Exception {
        Intent intent = CatalogAppsActivity_.builder(app).withCatalog(api().getAppCatalogs(0).get(0)).getIntent();
        int port = server.getPort();
        server.stop();
        CatalogAppsActivity_ screen = launch(intent);
        assertEquals("工具", text(screen, R.id.tv_nav_title));
        ListView list = list(screen, R.id.prlv);
        FootLoadingView footer = (FootLoadingView) list.getAdapter().getView(list.getCount() - 2, null, list);
        waitFor(() -> text(screen, R.id.foot_text).equals("加载失败，点击重试"));
        server = ApiServer.start(port);
        addApps();
        footer.performClick();
        waitFor(() -> rows(list) == 30);
        screenshot(screen, "catalog");

        scrollToEnd(screen, R.id.prlv);
        waitFor(() -> rows(list) == 43);
        assertEquals("no footer after the last page", 1, list.getFooterViewsCount());
        scrollToEnd(screen, R.id.prlv);
        assertFalse("nothing loads past the end", footer.isLoading());
        tapRow(list, 42);
        assertEquals("Pager 40", ((App) nextIntent().getSerializableExtra("app")).getName());
        screen.findViewById(R.id.btn_nav_download).performClick();
        assertEquals(DownloadsActivity_.class, started());
        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSpecialOrItsIdListsItsApps() throws Exception {
        AppSpecial special = api().getSpecials(1, 20, new HashMap<String, String>()).getResults().get(2);
        SpecialDetailActivity_ screen = launch(SpecialDetailActivity_.intentBuilder(app).withSpecial(special).getIntent());
        ListView list = list(screen, R.id.prlv);
        waitFor(() -> rows(list) == 3);
        screenshot(screen, "special");
        boolean[] redrawn = {false};
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        EventBus.getDefault().post(new PackageAddedEvent());
        assertTrue("an installed package redraws the rows", redrawn[0]);
        tapRow(list, 1);
        assertEquals("Video Player", ((App) nextIntent().getSerializableExtra("app")).getName());
        screen.findViewById(R.id.btn_nav_download).performClick();
        assertEquals(DownloadsActivity_.class, started());
        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());

        SpecialDetailActivity_ byId = launch(SpecialDetailActivity_.intentBuilder(app).withSpecialId(1).getIntent());
        ListView list1 = list(byId, R.id.prlv);
        waitFor(() -> rows(list1) == 4);
    }

    @Test
    public void theTestScreenListsEssenceGamesAndPages() throws Exception {
        TestActivity_ screen = launch(TestActivity_.intentBuilder(app).getIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(screen, R.id.prgv);
        waitFor(() -> rows(list) == 18);
        screenshot(screen, "test-screen");
        scrollToEnd(screen, R.id.prgv);
        waitFor(() -> rows(list) == 36);
        assertEquals("Chess Master", ((App) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
    }

    @Test
    public void aboutOpensFromTheSettings() throws Exception {
        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        ListView items = settings.findViewById(R.id.lv_setting);
        items.performItemClick(null, 2, 2);
        AboutActivity about = follow(settings);
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("关于", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
