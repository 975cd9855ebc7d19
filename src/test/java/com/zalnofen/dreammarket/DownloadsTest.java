/*
 * Exercises the downloads screen's four tabs, each a fragment behind a view pager, against
 * download queues and installed packages set up by each test. Apps from the server become queue
 * entries through queued, whose state and finished flag decide the tab that lists them: unfinished
 * ones under downloading, finished ones under downloaded. The upgrade and uninstall tabs compare
 * installed packages with the server's apps, and installed reports each package so that an open
 * tab updates. page selects a tab and waits before reading its fragment's view, so every list
 * check goes through it.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.ui.DownloadsPagerIndicator;
import com.zalnofen.dreammarket.util.FormatUtils;
import com.zalnofen.dreammarket.util.StorageConfig;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The downloads screen: its four tabs over the download queue and the installed packages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest extends AppTestBase {

    @Test
    public void theTabsFollowThePager() throws Exception {
        DownloadsActivity_ screen = open();
        DownloadsPagerIndicator tabs = screen.findViewById(R.id.page_indicators);
        ViewPager pager = screen.findViewById(R.id.pager);
        String[] labels = {"下载中", "已下载", "升级", "卸载"};
        Class<?>[] pages = {DownloadingFragment_.class, DownloadedFragment_.class, UpgradeFragment_.class, UninstallFragment_.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertTrue(tabs.getChildAt(0).isSelected());
        // Tab and page stay in step both ways: a tab tap moves the pager, and moving the pager
        // moves the selection.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
        screenshot(screen, "downloads-tabs");
        screen.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDownloadingTabShowsUnfinishedDownloadsPausesAndDeletes() throws Exception {
        // Half of a 2048000-byte file is done at speed 100; the remaining 1024000 bytes at 100 ×
        // 1024 bytes a second give the ten seconds shown below.
        App notes = queued(1, 2, false);
        notes.setSize(2048000);
        notes.setCurLength(1024000);
        notes.setSpeed(100);
        // Only the unfinished entry is listed; the finished calculator belongs to the downloaded
        // tab.
        queue().setApps(Arrays.asList(notes, queued(3, 4, true)));
        DownloadsActivity_ screen = open();
        View page = page(screen, 0);
        ListView list = list(page, R.id.prlv);
        assertEquals(1, rows(list));
        View row = row(list, 0);
        assertEquals("Quick Notes", text(row, R.id.list_title));
        assertEquals(FormatUtils.formatSize(notes.getFileSize()), text(row, R.id.list_file_size));
        assertEquals("100KB/S", text(row, R.id.list_desc));
        assertEquals("00:00:10", text(row, R.id.list_download_time));
        ProgressBar progress = row.findViewById(R.id.list_progressbar);
        assertEquals(2048000, progress.getMax());
        assertEquals(1024000, progress.getProgress());
        screenshot(screen, "downloads-downloading");

        // The start-or-pause button pauses a running download, setting its state to 3 and its text
        // to the paused message.
        row.findViewById(R.id.btn_start_or_pause).performClick();
        assertEquals(3, notes.getState());
        assertEquals("暂停下载", text(row(list, 0), R.id.list_desc));

        // Deleting asks for confirmation, then removes the entry from the queue, which leaves the
        // finished one, and the empty view appears.
        row.findViewById(R.id.btn_delete).performClick();
        confirm("是否删除本次下载?");
        assertEquals(1, queue().getApps().size());
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals("没有下载任务", text(page, R.id.tv_empty_view));
    }

    @Test
    public void theDownloadedTabInstallsOrOffersARedownloadAndDeletes() throws Exception {
        App calc = queued(3, 4, true);
        // A fixed success time makes the shown download time predictable.
        calc.setDownloadSuccessTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2014-06-20 08:30"));
        // Only the calculator's file exists on disk, under the name queued gave it,
        // package_version.apk in the apps directory.
        File apk = newApk(calc.getFileName());
        App notes = queued(1, 4, true);
        // The unfinished entry of app 5 stays off this tab, leaving two rows in queue order.
        queue().setApps(Arrays.asList(queued(5, 2, false), calc, notes));
        DownloadsActivity_ screen = open();
        View page = page(screen, 1);
        ListView list = list(page, R.id.prlv);
        assertEquals(2, rows(list));
        View row = row(list, 0);
        assertEquals("Calc Plus", text(row, R.id.list_title));
        assertEquals("版本：3.1 | " + FormatUtils.formatBytes(calc.getFileSize()), text(row, R.id.list_desc));
        assertEquals("下载时间：2014-06-20 08:30", text(row, R.id.list_download_time));
        screenshot(screen, "downloads-downloaded");

        // With its file present, install hands that file to the system installer as a
        // package-archive view intent.
        row.findViewById(R.id.btn_install).performClick();
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The notes entry has no file, so install offers a new download, which writes the file and
        // sets the success time.
        row(list, 1).findViewById(R.id.btn_install).performClick();
        confirm("该安装包已被删除或不存在，是否重新下载？");
        waitFor(() -> notes.getDownloadSuccessTime() != null);
        assertTrue(file(notes).length() > 0);
        assertEquals(2, rows(list));

        // row is still the calculator's view; deleting its file drops it from the list.
        row.findViewById(R.id.btn_delete).performClick();
        confirm("是否删除安装文件？");
        assertEquals(1, rows(list));
        assertEquals("Quick Notes", text(row(list, 0), R.id.list_title));
    }

    @Test
    public void theUpgradeTabListsNewerVersionsReloadsAndUpgrades() throws Exception {
        // Two installed packages, versions 1.0 and 2.0; after the reload only the notes package is
        // listed as having a newer version.
        installed("org.example.notes", 10, "1.0");
        installed("org.example.torch", 20, "2.0");
        // The first load fails with the server down, leaving the empty view and its message.
        serverDown();
        DownloadsActivity_ screen = open();
        View page = page(screen, 2);
        ListView list = list(page, R.id.prlv);
        PullToRefreshListView pull = page.findViewById(R.id.prlv);
        waitFor(() -> !pull.isRefreshing());
        assertEquals("the failed load leaves the list empty", 0, rows(list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals("暂无软件需要升级", text(page, R.id.tv_empty_view));
        serverUp();
        drag(pull, 10, 700);
        waitFor(() -> rows(list) == 1);

        // Installing a third package while the tab is open adds a second row without another pull.
        installed("org.example.calc", 30, "3.0");
        waitFor(() -> rows(list) == 2);
        View row = row(list, 0);
        assertEquals("org.example.notes", text(row, R.id.list_title));
        // The description joins the installed and the new version with the new file's size.
        assertEquals("1.0 更新至 1.2|3.2KB", text(row, R.id.list_desc));
        assertEquals("2014/06/10", text(row, R.id.list_update_time));
        assertEquals("新增清单模式", text(row, R.id.list_update_content));
        assertEquals("升级", text(row, R.id.btn_upgrade));
        screenshot(screen, "downloads-upgrade");

        // Upgrade queues a download of the newer version; once it is done the button offers to
        // install it.
        row.findViewById(R.id.btn_upgrade).performClick();
        assertNotNull(queue().findByPackage("org.example.notes"));
        waitFor(() -> text(row(list, 0), R.id.btn_upgrade).equals("安装"));
    }

    @Test
    public void theUninstallTabListsTheInstalledPackagesOfTheServersList() throws Exception {
        // Only the two packages that match the server's apps are listed; org.other.app is left
        // out.
        installed("org.example.notes", 10, "1.0");
        installed("org.example.calc", 30, "3.0");
        installed("org.other.app", 1, "0.1");
        DownloadsActivity_ screen = open();
        ListView list = list(page(screen, 3), R.id.prlv);
        waitFor(() -> rows(list) == 2);
        View row = row(list, 0);
        assertEquals("org.example.notes", text(row, R.id.tv_packageName));
        assertEquals("版本：1.0", text(row, R.id.tv_version));
        screenshot(screen, "downloads-uninstall");
        // Uninstall sends a delete intent for the row's package URI.
        row(list, 1).findViewById(R.id.btn_uninstalled).performClick();
        Intent uninstall = nextIntent();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.calc", uninstall.getDataString());
    }

    @Test
    public void offlineTheUninstallTabShowsAnEmptyListAndTheRequestsFailureToast() throws Exception {
        installed("org.example.notes", 10, "1.0");
        // Clearing both the mobile and the Wi-Fi info makes the device look offline, on top of the
        // server being down.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        serverDown();
        DownloadsActivity_ screen = open();
        View page = page(screen, 3);
        // The failure toast appears; the list still gets an adapter, stays empty, and pull to
        // refresh is switched off.
        waitFor(() -> "网络不给力哦".equals(ShadowToast.getTextOfLatestToast()));
        serverUp();
        ListView list = list(page, R.id.prlv);
        assertNotNull(list.getAdapter());
        assertEquals(0, rows(list));
        assertEquals(PullToRefreshBase.Mode.DISABLED, ((PullToRefreshListView) page.findViewById(R.id.prlv)).getMode());
    }

    /** An installed package, as the system reports it after an install. */
    void installed(String name, int versionCode, String versionName) {
        // Installs before announcing the package, so the screens find it when they react to the
        // added notice.
        install(name, versionCode, versionName);
        packageAdded(name);
    }

    /** An app of the stand-in as the download engine queues it, in the given state. */
    static App queued(int id, int state, boolean finished) {
        App app = api().getApp(id);
        // The file URL becomes the download source, and the file name package_version.apk in
        // APPS_DIR is the same name the downloaded-tab test gives its apk file.
        app.setResourceUrl(app.getFileUrl());
        app.setFileName(app.getPackageName() + "_" + app.getVersionName() + ".apk");
        app.setFileDirectory(StorageConfig.APPS_DIR);
        app.setState(state);
        app.setFinished(finished);
        return app;
    }

    DownloadsActivity_ open() throws Exception {
        return launch(DownloadsActivity_.intentBuilder(app).getIntent());
    }

    /** Selects the tab and gives its page. */
    static View page(DownloadsActivity_ screen, int index) {
        ((DownloadsPagerIndicator) screen.findViewById(R.id.page_indicators)).getChildAt(index).performClick();
        // Gives the pager a second of main-looper time to scroll and attach the page before its
        // view is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = screen.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
