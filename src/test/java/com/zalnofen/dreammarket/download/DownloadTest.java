/*
 * Tests downloading against a local API server: the grid, list and detail buttons feed the
 * DownloadQueue that DownloadService builds, and each test checks app states, recorded events and
 * the bytes on disk. The class registers itself on the default EventBus, so event types and
 * PackageAddedEvent objects collect in events, where tests look for them after acting. hold swaps
 * the queue's HTTP executor for one that parks each task in held. take, release and runHere then
 * pick a parked task by request name and run it later, on a new thread or on the caller's, which
 * lets a test order starts, pauses and failures. restartService rebuilds the service to show what
 * the database brings back.
 */
package com.zalnofen.dreammarket.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnofen.dreammarket.AppDetailActivity_;
import com.zalnofen.dreammarket.AppTestBase;
import com.zalnofen.dreammarket.MainActivity_;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.dao.AppDao;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.service.DownloadService;
import com.zalnofen.dreammarket.ui.AppGridDownloadButton;
import com.zalnofen.dreammarket.ui.AppListDownloadButton;
import com.zalnofen.dreammarket.util.DownloadTaskPreparer;
import com.zalnofen.dreammarket.util.StorageConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

/**
 * Downloading apps: the buttons, the queue run by DownloadService, its database, install and the
 * installed/connectivity broadcasts, against the API stand-in.
 */
public class DownloadTest extends AppTestBase {
    /**
     * Both lists are synchronized because tasks run on threads started by release may add to them
     * while the test thread reads. This list holds Integer event types and PackageAddedEvent
     * objects side by side.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpTask> held = Collections.synchronizedList(new ArrayList<>());
    /**
     * Reassigned by hold and restartService so that it always names the queue the current service
     * uses.
     */
    private DownloadQueue queue;

    @Before
    public void setUp() {
        queue = queue();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A test that goes offline must not leave the shared network flag off for the tests that
        // follow.
        NetworkState.setEnabled(true);
    }

    public void onEvent(DownloadEvent event) {
        // Only the type number is kept, so tests can ask events.contains with a plain int.
        events.add(event.getType());
    }

    public void onEvent(PackageAddedEvent event) {
        events.add(event);
    }

    @Test
    public void theGridListAndDetailButtonsDownloadTheApkAndCountIt() throws Exception {
        MainActivity_ main = startMain();
        waitFor(() -> !find(main.getWindow().getDecorView(), AppGridDownloadButton.class).isEmpty());
        // find skips views that are not shown, so the first button comes from the visible page and
        // not from a page that is off screen.
        find(main.getWindow().getDecorView(), AppGridDownloadButton.class).get(0).performClick();
        assertDownloadedAndCounted(0);

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(5);
        waitFor(() -> !find(main.getWindow().getDecorView(), AppListDownloadButton.class).isEmpty());
        find(main.getWindow().getDecorView(), AppListDownloadButton.class).get(0).performClick();
        assertDownloadedAndCounted(1);

        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(main).appId(10).getIntent());
        Button red = detail.findViewById(R.id.btn_download_red);
        waitFor(() -> "下载".contentEquals(red.getText()));
        red.performClick();
        // The third finished download must be the detail screen's app, id 10, and the red button's
        // text then switches to the second label checked.
        App app = assertDownloadedAndCounted(2);
        assertEquals(10, app.getId());
        waitFor(() -> "安装".contentEquals(red.getText()));
    }

    private App assertDownloadedAndCounted(int index) {
        // Queue order follows click order, so index picks the app of this click; the wait covers
        // both its arrival in the queue and its completion.
        waitFor(() -> queue.getApps().size() > index && queue.getApps().get(index).isFinished());
        App app = queue.getApps().get(index);
        assertArrayEquals(served(app), read(app));
        // Both paths are made absolute, so a relative APPS_DIR still equals the directory stored
        // on the App.
        assertEquals(new File(StorageConfig.APPS_DIR).getAbsoluteFile(), new File(app.getFileDirectory()).getAbsoluteFile());
        // The server's download count for the app must reach one more than the count held by the
        // queued App.
        waitFor(() -> api().getApp(app.getId()).getDownloads() == app.getDownloads() + 1);
        return app;
    }

    @Test
    public void atMostMaxConcurrentRunAndTheNextStartsWhenOneEndsOrFails() {
        // With transfers held, a started download stays in state 2 and never ends, so the running
        // slots stay taken.
        hold();
        List<App> apps = new ArrayList<>();
        for (int id = 1; id <= 5; id++) {
            App app = api().getApp(id);
            apps.add(app);
            DownloadTaskPreparer.prepareDownload(app);
            // Only apps that fit under maxConcurrent are waited for; the assertion below expects
            // three in state 2 and the last two still at 0.
            if (id <= DownloadQueue.maxConcurrent) {
                waitFor(() -> app.getState() == 2);
            }
        }
        assertEquals(Arrays.asList(2, 2, 2, 0, 0), states(apps));
        int ticks = Collections.frequency(events, 1);
        // At least two more type-1 events must arrive while nothing has transferred yet.
        waitFor(() -> Collections.frequency(events, 1) >= ticks + 2);

        // Finishing the second app frees a slot, which the fourth app then takes and moves to
        // state 2.
        release(apps.get(1));
        waitFor(() -> apps.get(1).isFinished() && apps.get(3).getState() == 2);
        assertArrayEquals(served(apps.get(1)), read(apps.get(1)));
        assertTrue(events.contains(2));

        // Offline, the released first app ends in state 5, and the fifth app, started in the freed
        // slot, fails to 5 as well. The second stays finished at 4, and the third and fourth are
        // still held at 2.
        NetworkState.setEnabled(false);
        release(apps.get(0));
        // the next one starts, and fails too while offline
        waitFor(() -> apps.get(0).getState() == 5 && apps.get(4).getState() == 5);
        assertEquals(Arrays.asList(5, 4, 2, 2, 5), states(apps));
        assertTrue(events.contains(5));
    }

    @Test
    public void pauseResumeRestartAndRemove() {
        hold();
        App app6 = api().getApp(6);
        DownloadTaskPreparer.prepareDownload(app6);
        // take removes the first task from held without running it, so this transfer is dropped.
        take(app6); // this transfer never runs
        AppListDownloadButton button = new AppListDownloadButton(app);
        button.setApp(app6);
        // A click on a started app sets state 3 both on the object and in its AppDao row.
        button.performClick();
        assertEquals(3, app6.getState());
        assertEquals(3, AppDao.getInstance().get(app6.getId()).getState());

        // The second click starts the app again, and the new task is parked in held, which release
        // then runs.
        button.performClick();
        release(app6);
        waitFor(app6::isFinished);
        assertArrayEquals(served(app6), read(app6));

        // restart truncates the file to zero bytes and posts a type-4 event before the new
        // transfer is released.
        queue.restart(app6);
        assertEquals(0, file(app6).length());
        assertTrue(events.contains(4));
        release(app6);
        waitFor(app6::isFinished);
        assertArrayEquals(served(app6), read(app6));

        // remove clears the file, the queue entry and the database row, and a button bound
        // afterwards falls back to the initial label.
        queue.remove(app6);
        assertFalse(file(app6).exists());
        assertNull(queue.findById(app6.getId()));
        assertNull(AppDao.getInstance().get(app6.getId()));
        assertTrue(events.contains(10));
        assertEquals("下载", bind(app6).getText().toString());
    }

    @Test
    public void aDownloadCancelledMidwayWritesNoMoreAndAgainGetsTheServersBytes() throws Exception {
        startMain().finish(); // the clock is past its first second, so the first chunk reports progress
        CountDownLatch cancelled = new CountDownLatch(1);
        Thread[] transfer = new Thread[1];
        // The listener blocks the transfer thread inside its first onProgress until the delete
        // button has been pressed, so the cancel lands midway with part of the file written.
        queue.taskListener = new DownloadTaskListenerAdapter(queue) {
            @Override
            public void onProgress(int id) {
                if (transfer[0] == null) { // the first chunk is written: wait for the cancel
                    transfer[0] = Thread.currentThread();
                    try {
                        cancelled.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(app).appId(10).getIntent());
        Button red = detail.findViewById(R.id.btn_download_red);
        waitFor(() -> "下载".contentEquals(red.getText()));
        red.performClick();
        waitFor(() -> transfer[0] != null);
        App app10 = queue.findById(10);
        // The thread is parked after the first chunk, so fewer bytes than the full size have been
        // counted.
        assertTrue(app10.getCurLength() < app10.getSize());
        detail.findViewById(R.id.btn_delete).performClick();
        cancelled.countDown();
        // Joining, with a ten-second limit, lets the transfer react to the cancel and end before
        // its state is read.
        transfer[0].join(10000);
        // A cancel leaves state -1, a length of zero and no type-5 event, so it is not counted as
        // a failure.
        assertEquals(-1, app10.getState());
        assertEquals(0, app10.getCurLength());
        assertFalse(events.contains(5));

        // A second click downloads from the start, and the file must match the server's bytes
        // exactly.
        red.performClick();
        waitFor(app10::isFinished);
        assertArrayEquals(served(app10), read(app10));
    }

    @Test
    public void theQueueIsSavedAndComesBackPausedThenResumesWithARange() throws Exception {
        hold();
        App app8 = api().getApp(8);
        DownloadTaskPreparer.prepareDownload(app8);
        take(app8); // this transfer never runs
        // as the copy loop leaves it when paused a third of the way
        int part = (int) app8.getSize() / 3;
        try (RandomAccessFile out = new RandomAccessFile(file(app8), "rw")) {
            out.write(served(app8), 0, part);
        }
        app8.setCurLength(part);
        // pause stores the partial state, which the restarted service must read back.
        queue.pause(app8);

        // The rebuilt queue yields a new App object restored from storage, not the one paused
        // above.
        App back = restartService().findById(app8.getId());
        assertEquals(3, back.getState());
        assertEquals(part, back.getCurLength());
        // hold is needed again because restartService made a new queue whose executor is not the
        // holding one.
        hold();
        AppListDownloadButton button = new AppListDownloadButton(app);
        button.setApp(back);
        button.performClick();
        waitFor(() -> held.size() == 1);
        // The resumed request asks only for the rest: with a size of 300 and part 100, the header
        // is bytes=100-299.
        assertEquals("bytes=" + part + "-" + (back.getSize() - 1), held.get(0).request.getHeaders().get("Range"));
        release(back);
        waitFor(back::isFinished);
        assertArrayEquals(served(app8), read(back));

        // A second restart brings the app back finished, in state 4.
        App again = restartService().findById(app8.getId());
        assertTrue(again.isFinished());
        assertEquals(4, again.getState());
    }

    @Test
    public void aFinishedDownloadInstallsPerTheSettingAndButtonsInstallAndOpen() {
        hold();
        App first = api().getApp(3);
        DownloadTaskPreparer.prepareDownload(first);
        // runHere completes the download on this thread, so with quickInstall unset the installer
        // intent is already waiting when it returns.
        runHere(first);
        assertInstallerFor(first, nextIntent());

        // the switch shown off is stored as true
        app.getSharedPreferences("baseSetting", Context.MODE_PRIVATE).edit().putBoolean("quickInstall", true).commit();
        App second = api().getApp(4);
        DownloadTaskPreparer.prepareDownload(second);
        runHere(second);
        assertTrue(second.isFinished());
        assertNull(nextIntent());

        AppListDownloadButton button = new AppListDownloadButton(app);
        button.setApp(second);
        // Clicking a finished app's button opens the installer whatever the quickInstall setting
        // is.
        button.performClick();
        assertInstallerFor(second, nextIntent());

        // Once the package is installed and the registry reloaded, the same button launches the
        // package instead.
        install(second.getPackageName());
        InstalledAppRegistry.getInstance().reload();
        button.performClick();
        assertEquals(second.getPackageName(), nextIntent().getComponent().getPackageName());
    }

    private void assertInstallerFor(App app, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The installer intent must carry the downloaded file's file URI and the package-archive
        // MIME type.
        assertEquals(Uri.fromFile(file(app)), intent.getData());
    }

    @Test
    public void anInstalledPackageLeavesTheQueueAndTheButtonsShowOpen() throws Exception {
        startMain().finish();
        AppDetailActivity_ detail = launch(AppDetailActivity_.intent(app).appId(5).getIntent());
        Button red = detail.findViewById(R.id.btn_download_red);
        waitFor(() -> "下载".contentEquals(red.getText()));
        red.performClick();
        waitFor(() -> "安装".contentEquals(red.getText()));
        App app5 = queue.findById(5);

        // install adds the package with a launcher activity; packageAdded must then report exactly
        // one entry for it.
        install(app5.getPackageName());
        assertEquals(1, packageAdded(app5.getPackageName()).size());
        // The installed app leaves the queue, the database and the disk, and both kinds of button
        // then show the open label.
        waitFor(() -> queue.findById(5) == null);
        assertNull(AppDao.getInstance().get(5));
        assertFalse(file(app5).exists());
        assertTrue(InstalledAppRegistry.getInstance().containsPackage(app5.getPackageName()));
        assertTrue(events.stream().anyMatch(e -> e instanceof PackageAddedEvent));
        assertEquals("打开", red.getText().toString());
        assertEquals("打开", bind(app5).getText().toString());
    }

    @Test
    public void aConnectivityBroadcastLetsDownloadsThroughAgain() {
        // Offline from the start, the download fails to state 5 without any transfer.
        NetworkState.setEnabled(false);
        App app9 = api().getApp(9);
        DownloadTaskPreparer.prepareDownload(app9);
        waitFor(() -> app9.getState() == 5);

        // The connectivity broadcast must switch NetworkState back on, after which a click retries
        // the download to completion.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(NetworkState::isEnabled);
        AppListDownloadButton button = new AppListDownloadButton(app);
        button.setApp(app9);
        button.performClick();
        waitFor(app9::isFinished);
        assertArrayEquals(served(app9), read(app9));
    }

    @Test
    public void aRelativeRedirectToAnEncodedPathIsFetchedAndARedirectLoopEndsAsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getRawPath();
            // The raw path is compared, so the request must keep %20 encoded rather than sending a
            // decoded space.
            if (path.equals("/dir/a%20b.apk")) {
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes());
            } else {
                // /go redirects to the relative dir/a%20b.apk, which resolves against /go to
                // /dir/a%20b.apk. Every other path, /loop included, redirects to /loop, so that
                // chain never ends.
                ex.getResponseHeaders().set("Location", path.equals("/go") ? "dir/a%20b.apk" : "/loop");
                // A length of -1 sends headers with no body.
                ex.sendResponseHeaders(302, -1);
            }
            ex.close();
        });
        server.start();
        List<Object> got = new ArrayList<>();
        BytesListener listener = new BytesListener() {
            public void onBytesReceived(byte[] bytes) { got.add(new String(bytes)); }
            public void onStart() { }
            public void onError(int code, String msg) { got.add(code); }
            public void onComplete() { }
        };
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Both tasks run on this thread, so got is complete when they return: the first adds
            // the body text, and the second adds ERROR_CONNECT_FAILED after the loop.
            new HttpTaskFactory().createTask(new HttpRequest(base + "/go", "GET"), listener).run();
            new HttpTaskFactory().createTask(new HttpRequest(base + "/loop", "GET"), listener).run();
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList("ok", ErrorCodes.ERROR_CONNECT_FAILED), got);
    }

    /** Downloads connect but wait to transfer until released. */
    private void hold() {
        queue = queue();
        // The override keeps tasks instead of executing them; the queue is re-read first so the
        // executor is replaced on the current one.
        queue.httpExecutor = new HttpTaskFactory() {
            @Override
            public void startTask(HttpTask task) {
                held.add(task);
            }
        };
    }

    private void release(App app) {
        // The task runs on a new thread, as a real transfer would, so the test thread stays free
        // to wait on its results.
        new Thread(take(app)).start();
    }

    /** Runs the held download on this thread, so its completion is handled when this returns. */
    private void runHere(App app) {
        take(app).run();
    }

    private HttpTask take(App app) {
        // Tasks are matched by a request name that starts with the app's file name. Each call
        // waits until one is parked, then takes the first match and removes it, so these helpers
        // run each task at most once.
        waitFor(() -> held.stream().anyMatch(t -> t.getRequestName().startsWith(app.getFileName())));
        HttpTask task = held.stream().filter(t -> t.getRequestName().startsWith(app.getFileName())).findFirst().get();
        held.remove(task);
        return task;
    }

    /** DownloadService destroyed and created again, as after the process ended. */
    private DownloadQueue restartService() {
        // The old queue's observers are cleared and the manager destroyed before the service is
        // created, so queue() afterwards returns the queue the new service built.
        queue().clearObservers();
        DownloadManager.destroy();
        Robolectric.buildService(DownloadService.class).create();
        return queue = queue();
    }

    /** An installed package with a launcher activity. */
    private void install(String packageName) {
        // The launcher activity and its MAIN/LAUNCHER filter let the package be opened, which the
        // open-button checks depend on.
        install(packageName, 0, null);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private TextView bind(App shown) {
        // A freshly bound grid button shows which label an app's current state produces.
        AppGridDownloadButton button = new AppGridDownloadButton(app);
        button.setApp(shown);
        return button;
    }

    private static List<Integer> states(List<App> apps) {
        List<Integer> states = new ArrayList<>();
        for (App app : apps) {
            states.add(app.getState());
        }
        return states;
    }

    private static byte[] read(App app) {
        try {
            return Files.readAllBytes(file(app).toPath());
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails without callers needing
            // throws clauses.
            throw new AssertionError(e);
        }
    }

    private static byte[] served(App app) {
        try {
            // The expected bytes are read from the file the local server serves for this app id.
            return Files.readAllBytes(new File("stubs/server/data/files/app_" + app.getId() + ".apk").toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only views that are shown are counted, and the search recurses into every child of each
        // ViewGroup, so results come out in depth-first order.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
