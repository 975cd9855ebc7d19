package com.zalnofen.dreammarket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalnofen.dreammarket.util.StorageConfig;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs the app as Android starts it, under Robolectric: the API stand-in up on loopback with the
 * app's server settings pointed at it, the manifest's application, then the services it started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the screen the screenshots show, so the window is laid out at that size
public abstract class AppTestBase {
    protected static ApiServer server;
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
    private void startServices(android.content.Context context) throws Exception {
        Intent intent;
        while ((intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
        }
    }

    /** Runs the main looper (moving its clock on) while background work goes on, until done or 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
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
