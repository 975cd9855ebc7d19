/*
 * Walks the main screen's six pager pages, reached through the app's start: labels, loading on
 * first selection, the featured, specials, catalog and ranking pages, and the title bar. Pages are
 * found through the tag FragmentPagerAdapter gives each fragment. select taps a label and lets the
 * pager scroll, and pullWhileTheNextPageIsOnItsWay races a refresh against a page load. The class
 * setup multiplies the server's apps and specials so each list has a second page, and the featured
 * test adds more again before its retry.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.bean.AppSpecial;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The six-tab main screen, reached through the app's start, against the stand-in server holding
 * three times its apps and eight times its specials, so that every list has a second page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTestBase {
    @BeforeClass
    public static void moreData() {
        // Two more copies of the apps and seven of the specials make three and eight times the
        // originals; the featured test calls this again to grow the data mid-test.
        server.addCopies("apps", 2);
        server.addCopies("specials", 7);
    }

    @Test
    public void theMainScreenShowsSixLabelledPagesAndItsButtonsOpenTheirScreens() throws Exception {
        MainActivity_ main = startMain();
        ViewGroup labels = main.findViewById(R.id.page_indicators);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        String[] names = {"精选", "应用", "游戏", "专题", "分类", "排行"};
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], ((TextView) labels.getChildAt(i)).getText().toString());
            // Only the first label starts selected.
            assertEquals(i == 0, labels.getChildAt(i).isSelected());
        }
        // The games page fragment can exist before it is shown, yet it has loaded nothing until
        // its label is tapped.
        waitFor(() -> page(main, 2) != null);
        ListView games = ((EssenceFragment) page(main, 2)).listView.getRefreshableView();
        assertEquals("a page loads when first selected", 0, rows(games));
        labels.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(labels.getChildAt(2).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());
        waitFor(() -> rows(games) == 12);
        labels.getChildAt(1).performClick();
        ListView apps = ((EssenceFragment) page(main, 1)).listView.getRefreshableView();
        // The apps page fills 18 rows, and its footer already says there is nothing more.
        waitFor(() -> rows(apps) == 18 && footerText(apps).equals(NO_MORE));

        main.findViewById(R.id.btn_nav_search).performClick();
        assertEquals(SearchActivity_.class, started());
        main.findViewById(R.id.btn_nav_download).performClick();
        assertEquals(DownloadsActivity_.class, started());
        main.findViewById(R.id.btn_nav_setting).performClick();
        assertEquals(SettingActivity.class, started());

        // A single back press only warns with a toast; the screen stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.secondTouchExit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theFeaturedTabShowsRecommendsAndPagesItsApps() throws Exception {
        MainActivity_ main = startMain();
        waitFor(() -> page(main, 0) != null);
        EssenceFragment featured = (EssenceFragment) page(main, 0);
        PullToRefreshListView ptr = featured.listView;
        ListView list = ptr.getRefreshableView();
        waitFor(() -> rows(list) == 18);
        assertEquals(MORE, footerText(list));

        // Adapter position 0 is a header, 1 the banner row and 2 the first app.
        ViewPager banners = list.getAdapter().getView(1, null, list).findViewById(R.id.pager);
        assertEquals(4, banners.getAdapter().getCount());
        // A ViewPager holds only the current page and its neighbours as children, so at page 0 the
        // taps reach pages 0 and 1, and after the jump to 3 they reach pages 2 and 3.
        assertEquals(set(".AppDetailActivity_ 1", ".AppDetailActivity_ 7"), tapBanners(banners));
        banners.setCurrentItem(3, false);
        assertEquals(set(".SpecialDetailActivity_ 1", "http://www.example.com/"), tapBanners(banners));

        App first = featured.apps.get(0);
        View cell = list.getAdapter().getView(2, null, list);
        assertEquals(first.getName(), text(cell, R.id.list_name));
        assertTrue(text(cell, R.id.list_file_size).endsWith("KB"));
        assertEquals(first.getStar(), ((RatingBar) cell.findViewById(R.id.list_rating)).getRating(), 0.01);
        assertEquals(first.getDesc(), text(cell, R.id.summary));
        assertEquals(main.getString(R.string.download), text(cell, R.id.list_download));
        assertEquals(first.getId(), tapRow(list, 0).getId());
        assertEquals(featured.apps.get(1).getId(), tapRow(list, 1).getId());
        // Taps on the banner row and on the footer row must start nothing.
        list.performItemClick(null, 1, 0);
        list.performItemClick(footer(list), list.getAdapter().getCount() - 1, 0);
        assertNull("the banner and footer rows open no app", nextIntent());

        // Pulling down while the next page is pending resets the list to its first 18 rows.
        pullWhileTheNextPageIsOnItsWay(ptr);
        waitFor(() -> !ptr.isRefreshing() && rows(list) == 18);
        // Paging then runs to the end at 21 rows, and another pull returns to one page with the
        // more footer.
        pagesToTheEnd(ptr, 21);
        drag(ptr, 10, 700);
        waitFor(() -> !ptr.isRefreshing() && rows(list) == 18);
        assertEquals(MORE, footerText(list));

        // A failed page load turns the footer into the error text; its tap retries, shows the
        // loading text at once, and appends the next page.
        serverDown();
        reachEnd(ptr);
        waitFor(() -> footerText(list).equals(ERROR));
        serverUp();
        moreData();
        footer(list).performClick();
        assertEquals(LOADING, footerText(list));
        waitFor(() -> rows(list) == 21);
        assertTrue("an installed package redraws the list", redrawsOn(featured.adapter));
    }

    @Test
    public void theSpecialsTabShowsFourInItsHeaderAndPagesTheRest() throws Exception {
        MainActivity_ main = startMain();
        // The specials list has a header at position 0 and the row of four top buttons at position
        // 1, and its specials start at position 2.
        SpecialFragment specials = (SpecialFragment) select(main, 3);
        ListView list = specials.listView.getRefreshableView();
        waitFor(() -> rows(list) == 16);
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("装机必备", text(header, R.id.btn_speical_top_1));
        assertEquals("装机必备 1", text(header, R.id.btn_speical_top_4));
        assertEquals("休闲时光 1", ((AppSpecial) list.getAdapter().getItem(2)).getTitle());
        screenshot(main, "main-specials");

        pagesToTheEnd(specials.listView, 20);

        list.performItemClick(null, 2, 0);
        // The first listed special, 休闲时光 1, carries id 102 in the intent.
        assertEquals(102, ((AppSpecial) nextIntent().getSerializableExtra("special")).getId());
        header.findViewById(R.id.btn_speical_top_1).performClick();
        // The first top button opens the special with id 1.
        assertEquals(1, ((AppSpecial) nextIntent().getSerializableExtra("special")).getId());
    }

    @Test
    public void theCatalogTabSwitchesBetweenAppAndGameCatalogs() throws Exception {
        MainActivity_ main = startMain();
        CatalogPageFragment catalogs = (CatalogPageFragment) select(main, 4);
        assertTrue(catalogs.appButton.isSelected());
        // grid returns null until the child page and its view exist, so the wait covers both
        // creation and loading.
        waitFor(() -> grid(catalogs, 0) != null && grid(catalogs, 0).getCount() == 2);
        assertEquals("工具", ((AppCatalog) grid(catalogs, 0).getAdapter().getItem(0)).getTitle());
        screenshot(main, "main-catalogs");

        // The game button moves the inner pager to its second page and swaps the selection.
        catalogs.gameButton.performClick();
        assertEquals(1, catalogs.pager.getCurrentItem());
        assertTrue(catalogs.gameButton.isSelected());
        assertFalse(catalogs.appButton.isSelected());
        waitFor(() -> grid(catalogs, 1) != null && grid(catalogs, 1).getCount() == 2);
        GridView games = grid(catalogs, 1);
        // Tapping the second game catalog opens the catalog's app list with that catalog as an
        // extra.
        games.performItemClick(games.getAdapter().getView(1, null, games), 1, 0);
        Intent next = nextIntent();
        assertEquals(CatalogAppsActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("棋牌", ((AppCatalog) next.getSerializableExtra("catalog")).getTitle());
    }

    @Test
    public void theRankingListsAppsByDownloadsWithBadgesAndPages() throws Exception {
        MainActivity_ main = startMain();
        RankFragment rank = (RankFragment) select(main, 5);
        PullToRefreshListView ptr = rank.pullToRefreshListView;
        ListView list = ptr.getRefreshableView();
        waitFor(() -> rows(list) == 15);
        // Items 1 to 15 are the first page after the header, each with no more downloads than the
        // one before.
        for (int i = 2; i <= 15; i++) {
            assertTrue(((App) list.getAdapter().getItem(i)).getDownloads() <= ((App) list.getAdapter().getItem(i - 1)).getDownloads());
        }
        for (int i = 1; i <= 4; i++) {
            // Only ranks 1 to 3 show the badge; rank 4 hides it but keeps its space.
            assertEquals(i <= 3 ? View.VISIBLE : View.INVISIBLE, list.getAdapter().getView(i, null, list).findViewById(R.id.list_rank).getVisibility());
        }
        screenshot(main, "main-rank");
        list.performItemClick(footer(list), list.getAdapter().getCount() - 1, 0);
        assertNull("the footer row opens no app", nextIntent());

        // The top entry must survive a pull that overlaps the next page's load.
        int top = ((App) list.getAdapter().getItem(1)).getId();
        pullWhileTheNextPageIsOnItsWay(ptr);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(top, ((App) list.getAdapter().getItem(1)).getId());
        // Pages run to 30 rows, and a final pull drops back to the first 15.
        pagesToTheEnd(ptr, 30);
        drag(ptr, 10, 700);
        waitFor(() -> !ptr.isRefreshing() && rows(list) == 15);

        assertEquals(((App) list.getAdapter().getItem(1)).getId(), tapRow(list, 0).getId());
        assertTrue("an installed package redraws the list", redrawsOn(rank.appAdapter));
    }

    /** Scrolled to its end, the pull list asks for its next page; pulled down once that reply waits on the main thread. */
    private static void pullWhileTheNextPageIsOnItsWay(PullToRefreshListView ptr) throws InterruptedException {
        // Reaching the end starts the next page request; the loop then polls up to 500 × 20 ms, 10
        // seconds, until the main looper has work queued, which is taken as the reply arriving.
        reachEnd(ptr);
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The pull down then begins while that reply still waits to run.
        drag(ptr, 10, 700);
    }

    private static Fragment page(FragmentManager manager, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so a page is
        // found only once it has been created.
        return manager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static Fragment page(MainActivity_ main, int position) {
        return page(main.getSupportFragmentManager(), position);
    }

    /** Selects a page by its label. */
    private static Fragment select(MainActivity_ main, int position) {
        // Waits for the page's fragment so that the returned value is not null.
        waitFor(() -> page(main, position) != null);
        ((ViewGroup) main.findViewById(R.id.page_indicators)).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the time the pager takes to scroll there
        return page(main, position);
    }

    private static GridView grid(CatalogPageFragment catalogs, int position) {
        Fragment list = page(catalogs.getChildFragmentManager(), position);
        return list == null || list.getView() == null ? null
                : ((PullToRefreshGridView) list.getView().findViewById(R.id.prgv)).getRefreshableView();
    }

    /** What a tap on each banner page the pager holds opens. */
    private static Set<String> tapBanners(ViewPager banners) {
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).findViewById(R.id.list_img).performClick();
            Intent next = nextIntent();
            // Each tap is recorded as the intent's data string when it has no component, or else
            // as the activity's short class name plus the two id extras summed with 0 as default;
            // an app intent with appId 7 reads .AppDetailActivity_ 7.
            opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName()
                    + " " + (next.getIntExtra("appId", 0) + next.getIntExtra("specialId", 0)));
        }
        return opened;
    }

    private static Set<String> set(String... items) {
        return new HashSet<String>(Arrays.asList(items));
    }
}
