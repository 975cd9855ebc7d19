package com.zalnofen.dreammarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.util.StorageConfig;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs the app as Android starts it, under Robolectric: the API stand-in up on loopback with the
 * app's server settings pointed at it, the manifest's application, then the services it started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the screen the screenshots show, so the window is laid out at that size
public abstract class AppTestBase {
    /** The texts of a pull list's loading footer. */
    protected static final String LOADING = "正在加载...", ERROR = "加载失败，点击重试", NO_MORE = "没有更多了", MORE = "点击加载更多";
    protected static ApiServer server;
    private static int port;
    protected Application app;
    private final List<ServiceController<?>> services = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start(0);
        String base = "http://127.0.0.1:" + server.getPort();
        StorageConfig.SERVER_URL = base + "/android.php";
        StorageConfig.APP_INFO_URL = base + "/AppHelper/android/appInfo.php";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Stops the stand-in: the app's requests fail until serverUp. */
    protected static void serverDown() {
        port = server.getPort();
        server.stop();
    }

    /** Starts the stand-in again at its port, with the data it starts with. */
    protected static void serverUp() throws IOException {
        server = ApiServer.start(port);
    }

    protected static ApiService api() {
        return ApiClient.getInstance().getService();
    }

    protected static DownloadQueue queue() {
        return DownloadManager.getInstance().getDownloadQueue();
    }

    /** The application Robolectric made from the manifest has run; start what it started. */
    @Before
    public void startServices() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StorageConfig.APPS_DIR = new File(app.getCacheDir(), "apps").getPath();
        startServices(app);
    }

    @After
    public void stopServices() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        OpenHelperManager.releaseHelper(); // the next test opens its own download database, as a new install
    }

    @SuppressWarnings("unchecked")
    private void startServices(Context context) throws Exception {
        Intent intent;
        while ((intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
        }
    }

    /** Runs the main looper (moving its clock on) while background work goes on, until done or 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next activity the given one started, started in turn. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return launch(next);
    }

    /** Starts the app at its launcher: the splash loads the theme sizes and the welcome data, then starts the main screen. */
    protected MainActivity_ startMain() throws Exception {
        WelcomeActivity_ splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(splash::isFinishing);
        return follow(splash);
    }

    /** The next activity started (by any), null if none. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class of the next activity started, null if none. */
    public static Class<?> started() throws ClassNotFoundException {
        Intent next = nextIntent();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The ListView of the pull list with the id. */
    public static ListView list(Activity activity, int id) {
        return list(activity.getWindow().getDecorView(), id);
    }

    public static ListView list(View parent, int id) {
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    /** Rows other than the list's header and footer rows (none without an adapter). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row at the index, headers left out. */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** A tap on the row of the app at the index (headers left out): it opens the app's detail screen; gives the app handed to it. */
    public static App tapRow(ListView list, int index) {
        list.performItemClick(row(list, index), list.getHeaderViewsCount() + index, 0);
        Intent next = nextIntent();
        assertEquals(AppDetailActivity_.class.getName(), next.getComponent().getClassName());
        return (App) next.getSerializableExtra("app");
    }

    /** The list's loading footer, null if it has none. */
    public static FootLoadingView footer(ListView list) {
        for (int i = list.getAdapter().getCount() - list.getFooterViewsCount(); i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (view instanceof FootLoadingView) {
                return (FootLoadingView) view;
            }
        }
        return null;
    }

    public static String footerText(ListView list) {
        return text(footer(list), R.id.foot_text);
    }

    /** Reports a scroll to the last row as the list does when it comes to rest there: the pull list's last item visible. */
    public static void reachEnd(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        int count = list.getAdapter().getCount();
        ptr.onScroll(list, count - 1, 1, count);
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolled to its end, the pull list loads its last page, to all rows; then its footer shows no more, or is gone. */
    public static void pagesToTheEnd(PullToRefreshListView ptr, int all) {
        ListView list = ptr.getRefreshableView();
        reachEnd(ptr);
        waitFor(() -> rows(list) == all);
        assertTrue("the end is shown", footer(list) == null || footerText(list).equals(NO_MORE));
    }

    /** A finger moving over the view from one height to another and letting go (10 to 700: a pull down from the top). */
    public static void drag(View view, int fromY, int toY) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = Math.abs(toY - fromY) / 20;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * steps, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Whether the adapter tells its observers of a change when a package is installed. */
    public static boolean redrawsOn(Adapter adapter) {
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

    /** Checks the message of the dialog shown and presses its positive button. */
    public static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A package installed, as the package manager then reports it. */
    protected void install(String name, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The system's broadcast of the package's install. Robolectric registers the manifest's receivers with
     * their actions only (no data scheme), so it is handed to those registered for the action; gives them.
     */
    protected List<BroadcastReceiver> packageAdded(String name) {
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        }
        return receivers;
    }

    /** The download's file. */
    public static File file(App download) {
        return new File(download.getFileDirectory(), download.getFileName());
    }

    /** A new empty file of the name in the apps folder. */
    public static File newApk(String name) throws IOException {
        File apk = new File(StorageConfig.APPS_DIR, name);
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        return apk;
    }

    /** Writes a PNG of the activity's window to target/screens/<name>.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
