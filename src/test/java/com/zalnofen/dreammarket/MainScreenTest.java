package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.util.StorageConfig;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * The six-tab main screen, reached through the app's start, against the stand-in server holding
 * three times its apps and eight times its specials, so that every list has a second page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTestBase {
    private static final String LOADING = "正在加载...", ERROR = "加载失败，点击重试", NO_MORE = "没有更多了", MORE = "点击加载更多";

    private static File grown;

    @BeforeClass
    public static void moreData() throws IOException {
        File data = new File(System.getProperty("basedir", "."), "stubs/server/data");
        grown = Files.createTempDirectory("stand-in").toFile();
        File copy = new File(grown, "stubs/server/data");
        copy.mkdirs();
        JsonObject json;
        try (Reader in = new InputStreamReader(new FileInputStream(new File(data, "data.json")), StandardCharsets.UTF_8)) {
            json = new JsonParser().parse(in).getAsJsonObject();
        }
        grow(json.getAsJsonArray("apps"), "name", 3);
        grow(json.getAsJsonArray("specials"), "title", 8);
        Files.write(new File(copy, "data.json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(new File(copy, "files").toPath(), new File(data, "files").getAbsoluteFile().toPath());
        server.stop();
        server = serveGrown(0);
        String base = "http://127.0.0.1:" + server.getPort();
        StorageConfig.SERVER_URL = base + "/android.php";
        StorageConfig.APP_INFO_URL = base + "/AppHelper/android/appInfo.php";
    }

    private static ApiServer serveGrown(int port) throws IOException {
        String basedir = System.getProperty("basedir", ".");
        System.setProperty("basedir", grown.getPath());
        try {
            return ApiServer.start(port);
        } finally {
            System.setProperty("basedir", basedir);
        }
    }

    /** Adds copies of the items with new ids, names and package names. */
    private static void grow(JsonArray list, String name, int times) {
        int n = list.size();
        for (int k = 1; k < times; k++) {
            for (int i = 0; i < n; i++) {
                JsonObject o = new JsonParser().parse(list.get(i).toString()).getAsJsonObject();
                o.addProperty("id", o.get("id").getAsInt() + 100 * k);
                o.addProperty(name, o.get(name).getAsString() + " " + k);
                if (o.has("package_name")) {
                    o.addProperty("package_name", o.get("package_name").getAsString() + k);
                }
                list.add(o);
            }
        }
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
            assertEquals(i == 0, labels.getChildAt(i).isSelected());
        }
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
        waitFor(() -> rows(apps) == 18 && footerText(apps).equals(NO_MORE));

        main.findViewById(R.id.btn_nav_search).performClick();
        assertEquals(SearchActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_nav_download).performClick();
        assertEquals(DownloadsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_nav_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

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

        ViewPager banners = list.getAdapter().getView(1, null, list).findViewById(R.id.pager);
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(set(".AppDetailActivity_ 1", ".AppDetailActivity_ 7"), tapBanners(main, banners));
        banners.setCurrentItem(3, false);
        assertEquals(set(".SpecialDetailActivity_ 1", "http://www.example.com/"), tapBanners(main, banners));

        App first = featured.apps.get(0);
        View cell = list.getAdapter().getView(2, null, list);
        assertEquals(first.getName(), text(cell, R.id.list_name));
        assertTrue(text(cell, R.id.list_file_size).endsWith("KB"));
        assertEquals(first.getStar(), ((RatingBar) cell.findViewById(R.id.list_rating)).getRating(), 0.01);
        assertEquals(first.getDesc(), text(cell, R.id.summary));
        assertEquals(main.getString(R.string.download), text(cell, R.id.list_download));
        assertEquals(first.getId(), tapRow(main, list, 2).getId());
        assertEquals(featured.apps.get(1).getId(), tapRow(main, list, 3).getId());

        reachEnd(ptr);
        assertEquals(LOADING, footerText(list));
        waitFor(() -> rows(list) == 21);
        assertEquals(NO_MORE, footerText(list));
        reachEnd(ptr);
        assertEquals("nothing loads past the end", NO_MORE, footerText(list));

        pullDown(ptr);
        waitFor(() -> !ptr.isRefreshing() && rows(list) == 18);
        assertEquals(MORE, footerText(list));

        int port = server.getPort();
        server.stop();
        reachEnd(ptr);
        waitFor(() -> footerText(list).equals(ERROR));
        server = serveGrown(port);
        footer(list).performClick();
        assertEquals(LOADING, footerText(list));
        waitFor(() -> rows(list) == 21);
        assertTrue("an installed package redraws the list", redrawsOn(featured.adapter));
    }

    @Test
    public void theSpecialsTabShowsFourInItsHeaderAndPagesTheRest() throws Exception {
        MainActivity_ main = startMain();
        SpecialFragment specials = (SpecialFragment) select(main, 3);
        ListView list = specials.listView.getRefreshableView();
        waitFor(() -> rows(list) == 16);
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("装机必备", text(header, R.id.btn_speical_top_1));
        assertEquals("装机必备 1", text(header, R.id.btn_speical_top_4));
        assertEquals("休闲时光 1", ((AppSpecial) list.getAdapter().getItem(2)).getTitle());
        screenshot(main, "main-specials");

        reachEnd(specials.listView);
        waitFor(() -> rows(list) == 20);
        assertEquals(NO_MORE, footerText(list));
        reachEnd(specials.listView);
        assertEquals("nothing loads past the end", NO_MORE, footerText(list));

        list.performItemClick(null, 2, 0);
        assertEquals(102, ((AppSpecial) shadowOf(main).getNextStartedActivity().getSerializableExtra("special")).getId());
        header.findViewById(R.id.btn_speical_top_1).performClick();
        assertEquals(1, ((AppSpecial) shadowOf(main).getNextStartedActivity().getSerializableExtra("special")).getId());
    }

    @Test
    public void theCatalogTabSwitchesBetweenAppAndGameCatalogs() throws Exception {
        MainActivity_ main = startMain();
        CatalogPageFragment catalogs = (CatalogPageFragment) select(main, 4);
        assertTrue(catalogs.appButton.isSelected());
        waitFor(() -> grid(catalogs, 0) != null && grid(catalogs, 0).getCount() == 2);
        assertEquals("工具", ((AppCatalog) grid(catalogs, 0).getAdapter().getItem(0)).getTitle());
        screenshot(main, "main-catalogs");

        catalogs.gameButton.performClick();
        assertEquals(1, catalogs.pager.getCurrentItem());
        assertTrue(catalogs.gameButton.isSelected());
        assertFalse(catalogs.appButton.isSelected());
        waitFor(() -> grid(catalogs, 1) != null && grid(catalogs, 1).getCount() == 2);
        GridView games = grid(catalogs, 1);
        games.performItemClick(games.getAdapter().getView(1, null, games), 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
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
        for (int i = 2; i <= 15; i++) {
            assertTrue(((App) list.getAdapter().getItem(i)).getDownloads() <= ((App) list.getAdapter().getItem(i - 1)).getDownloads());
        }
        for (int i = 1; i <= 4; i++) {
            assertEquals(i <= 3 ? View.VISIBLE : View.INVISIBLE, list.getAdapter().getView(i, null, list).findViewById(R.id.list_rank).getVisibility());
        }
        screenshot(main, "main-rank");

        reachEnd(ptr);
        assertEquals(LOADING, footerText(list));
        waitFor(() -> rows(list) == 30);
        assertEquals(NO_MORE, footerText(list));
        reachEnd(ptr);
        assertEquals("nothing loads past the end", NO_MORE, footerText(list));
        pullDown(ptr);
        waitFor(() -> !ptr.isRefreshing() && rows(list) == 15);

        assertEquals(((App) list.getAdapter().getItem(1)).getId(), tapRow(main, list, 1).getId());
        assertTrue("an installed package redraws the list", redrawsOn(rank.appAdapter));
    }

    private MainActivity_ startMain() throws Exception {
        WelcomeActivity_ splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(splash::isFinishing);
        return follow(splash);
    }

    private static Fragment page(FragmentManager manager, int position) {
        return manager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static Fragment page(MainActivity_ main, int position) {
        return page(main.getSupportFragmentManager(), position);
    }

    /** Selects a page by its label. */
    private static Fragment select(MainActivity_ main, int position) {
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

    /** Rows other than the list's header and footer rows. */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static FootLoadingView footer(ListView list) {
        for (int i = list.getAdapter().getCount() - list.getFooterViewsCount(); i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view instanceof FootLoadingView) {
                return (FootLoadingView) view;
            }
        }
        return null;
    }

    private static String footerText(ListView list) {
        return text(footer(list), R.id.foot_text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Reports a scroll to the last row as the list does when it comes to rest there. */
    private static void reachEnd(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        int count = list.getAdapter().getCount();
        ptr.onScroll(list, count - 1, 1, count);
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the list down from its top and lets go. */
    private static void pullDown(View ptr) {
        int[] ys = {10, 40, 42, 700, 700};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
        }
    }

    private static App tapRow(MainActivity_ main, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity_.class.getName(), next.getComponent().getClassName());
        return (App) next.getSerializableExtra("app");
    }

    /** What a tap on each banner page the pager holds opens. */
    private static Set<String> tapBanners(MainActivity_ main, ViewPager banners) {
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).findViewById(R.id.list_img).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName()
                    + " " + (next.getIntExtra("appId", 0) + next.getIntExtra("specialId", 0)));
        }
        return opened;
    }

    private static Set<String> set(String... items) {
        return new HashSet<String>(Arrays.asList(items));
    }

    private static boolean redrawsOn(BaseAdapter adapter) {
        boolean[] changed = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        EventBus.getDefault().post(new PackageAddedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        return changed[0];
    }
}
