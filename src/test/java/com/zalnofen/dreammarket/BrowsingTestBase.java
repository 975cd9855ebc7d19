package com.zalnofen.dreammarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.packages.UserSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/**
 * The browsing screens run after the app's start, against a stand-in that holds 40 more apps so
 * the lists page: "Pager 1".."Pager 40" (ids 101..140), essence games in catalog 1; "Pager 1" has a
 * long company name and no description.
 */
public abstract class BrowsingTestBase extends AppTestBase {

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void addApps() throws Exception {
        Field field = ApiServer.class.getDeclaredField("apps");
        field.setAccessible(true);
        List<JsonObject> apps = (List<JsonObject>) field.get(server);
        for (int i = 1; i <= 40; i++) {
            JsonObject app = new JsonParser().parse(apps.get(0).toString()).getAsJsonObject();
            app.addProperty("id", 100 + i);
            app.addProperty("name", "Pager " + i);
            app.addProperty("package_name", "org.example.pager" + i);
            app.addProperty("is_game", true);
            app.addProperty("company", i == 1 ? "Example Software Studio" : "Example Studio");
            app.addProperty("desc", i == 1 ? "" : "Pager");
            apps.add(app);
        }
    }

    /** Starts the app at its launcher: the splash loads the theme sizes and the welcome data, then starts the main screen. */
    @Before
    public void startApp() throws Exception {
        UserSession.getInstance().setSearchKeywords(null);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> UserSession.getInstance().getSearchKeywords() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity_.class, started());
    }

    static ApiService api() {
        return ApiClient.getInstance().getService();
    }

    /** The class of the next activity started, null if none. */
    static Class<?> started() throws ClassNotFoundException {
        Intent next = nextIntent();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Apps in the list, headers and footers left out. */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The list scrolled to its end and come to rest, which the pull list reports as its last item visible. */
    static void scrollToEnd(Activity activity, int id) {
        PullToRefreshListView pull = activity.findViewById(id);
        ListView list = pull.getRefreshableView();
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A tap on the list's row of the app at the index. */
    static void tapRow(ListView list, int index) {
        list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
    }
}
