package com.zalnofen.dreammarket;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.packages.UserSession;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README runs it: the launcher activity from the manifest, the splash
 * passing to the main screen with its first tab loaded; a screenshot of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void theSplashLoadsTheWelcomeDataAndOpensTheMainScreen() throws Exception {
        assertNotNull("DownloadService built the queue", DownloadManager.getInstance().getDownloadQueue());
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity_ splash = launch(start);
        screenshot(splash, "1-splash");
        waitFor(() -> UserSession.getInstance().getSearchKeywords() != null);
        assertFalse(UserSession.getInstance().getSearchKeywords().isEmpty());
        waitFor(splash::isFinishing);
        MainActivity_ main = follow(splash);
        ListView list = list(main, R.id.prgv);
        waitFor(() -> rows(list) > 0); // the first tab's apps
        screenshot(main, "2-main");
    }

    @Test
    public void aSplashBroughtToFrontFinishesAndStartsNothing() throws Exception {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity_ splash = launch(start.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(splash.isFinishing());
        long end = SystemClock.uptimeMillis() + 3000; // past the splash's 2 s and the welcome reply
        waitFor(() -> SystemClock.uptimeMillis() > end);
        assertNull(nextIntent());
    }
}
