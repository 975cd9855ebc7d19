package com.zalnofen.dreammarket;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.prgv)).getRefreshableView();
        // Rows beyond the list's own header and footer rows: the first tab's apps.
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        screenshot(main, "2-main");
    }
}
