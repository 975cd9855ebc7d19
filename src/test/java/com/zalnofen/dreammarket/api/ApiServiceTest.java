package com.zalnofen.dreammarket.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.zalnofen.dreammarket.AppTestBase;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.bean.AppUpgradeInfo;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.bean.User;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiServiceTest extends AppTestBase {
    private String base;
    private ApiService api;

    @Before
    public void setUp() {
        base = "http://127.0.0.1:" + server.getPort();
        api = api();
    }

    @Test
    public void welcomeDataArrives() {
        WelcomeResponse welcome = await(callback -> api.getWelcomeDataAsync(callback));
        assertNotNull(welcome.getConfig());
        assertEquals("Notes", welcome.getKeywords().get(0).getKeyword());
    }

    @Test
    public void featuredPagesWithRecommendsThenEnd() {
        Map<String, String> essence = new HashMap<String, String>();
        essence.put("essence", "1");
        essence.put("ordering", "-top,-updated");
        AppSubjectResult first = api.getAppAndRecommend(1, 3, essence);
        assertEquals(Arrays.asList("Chess Master", "Quick Notes", "Music Box"), names(first.getResults()));
        assertEquals(4, first.getRecommends().size());
        assertEquals(100, first.getRecommends().get(2).getContentType());
        assertTrue(first.getRecommends().get(3).isLink());
        assertFalse(first.isEnd());
        AppSubjectResult second = api.getAppAndRecommend(2, 3, essence);
        assertEquals(Arrays.asList("Bubble Pop", "Sky Runner", "Radio Now"), names(second.getResults()));
        assertFalse(second.isEnd());
        AppSubjectResult last = api.getAppAndRecommend(3, 3, essence);
        assertEquals(Arrays.asList("Torch Light"), names(last.getResults()));
        assertTrue(last.isEnd());

        Map<String, String> games = new HashMap<String, String>();
        games.put("is_game", "True");
        games.put("content_type", "50");
        AppSubjectResult game = api.getAppAndRecommend(1, 18, games);
        assertEquals(Arrays.asList("Chess Master", "Card Solitaire", "Bubble Pop", "Sky Runner"), names(game.getResults()));
        assertEquals(1, game.getRecommends().size());
        assertEquals(7, game.getRecommends().get(0).getContentId());
    }

    @Test
    public void appsByCatalogByNameAndRanked() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cat", "3");
        assertEquals(Arrays.asList("Bubble Pop", "Sky Runner"), names(api.getApps(1, 20, params).getResults()));
        params.clear();
        params.put("name_like", "chess");
        assertEquals(Arrays.asList("Chess Master"), names(api.getApps(1, 20, params).getResults()));
        params.clear();
        params.put("ordering", "-downloads,-views,-star,-updated");
        ApiPageResponse<App> ranked = api.getApps(1, 3, params);
        assertEquals(Arrays.asList("Music Box", "Video Player", "Chess Master"), names(ranked.getResults()));
        assertFalse(ranked.isEnd());
    }

    @Test
    public void catalogsOfAppsAndOfGames() {
        List<AppCatalog> apps = api.getAppCatalogs(0);
        assertEquals("工具", apps.get(0).getTitle());
        assertEquals(2, apps.size());
        List<AppCatalog> games = api.getAppCatalogs(1);
        assertEquals("休闲", games.get(0).getTitle());
        assertTrue(games.get(1).getPicUrl().startsWith(base + "/"));
    }

    @Test
    public void specialsAndTheAppsOfOne() {
        ApiPageResponse<AppSpecial> specials = api.getSpecials(1, 10, new HashMap<String, String>());
        assertEquals(3, specials.getResults().size());
        assertTrue(specials.isEnd());
        SpecialAppsResponse special = api.getAppsBySpecial(specials.getResults().get(2).getId());
        assertEquals("影音娱乐", special.getSpecial().getTitle());
        assertEquals(Arrays.asList("Music Box", "Video Player", "Radio Now"), names(special.getApps()));
    }

    @Test
    public void appByIdWithScreenshots() {
        App app = api.getApp(1);
        assertEquals("org.example.notes", app.getPackageName());
        assertEquals(3, app.getImages().size());
        assertTrue(app.getImages().get(0).getPicUrl().startsWith(base + "/"));
        assertTrue(app.getFileUrl().startsWith(base + "/") && app.getFileSize() > 0);
        assertNotNull(app.getApkUpdateTime());
        assertEquals(-1, app.getState());
        assertEquals(0, api.getApp(99).getId());
    }

    @Test
    public void commentsListedThenOnePostedAndListed() {
        ApiPageResponse<Comment> comments = api.getComments(1, 15, 1, 0);
        assertEquals(3, comments.getResults().size());
        assertEquals("老王", comments.getResults().get(0).getNick());
        assertTrue(comments.isEnd());

        User user = api.login("uid-comment", 1, "Tester", "").getResult();
        Comment comment = new Comment();
        comment.setContent("不错");
        comment.setContentType(0);
        comment.setContentId(7);
        comment.setUserId(user.getId());
        comment.setNick(user.getNick());
        comment.setRate(4);
        ApiPostResponse<Integer> posted = api.createComment(comment);
        assertEquals(1, posted.getCode());
        assertNotNull(posted.getResult());

        Comment newest = api.getComments(1, 15, 7, 0).getResults().get(0);
        assertEquals("不错", newest.getContent());
        assertNotNull(newest.getCreated());
        App app = api.getApp(7);
        assertEquals(2, app.getComments());
        assertEquals(1, app.getStar4());
        assertEquals(4.5f, app.getStar(), 0.001f);
    }

    @Test
    public void loginReturnsTheSameUserAgain() {
        ApiPostResponse<User> first = api.login("uid-1", 3, "Alice", "http://example.com/a.png");
        assertEquals(1, first.getCode());
        assertEquals("Alice", first.getResult().getNick());
        assertEquals(first.getResult().getId(), api.login("uid-1", 3, "Alice", "").getResult().getId());
    }

    @Test
    public void upgradesForTheInstalledPackages() {
        install("org.example.notes", 10, null);
        install("org.example.chess", 23, null);
        InstalledAppRegistry registry = InstalledAppRegistry.getInstance();
        registry.init(RuntimeEnvironment.getApplication());
        String packageNames = "";
        for (PackageInfo info : registry.getAllPackages()) {
            packageNames += info.packageName + ",";
        }
        List<App> apps = api.getUpgradeApps(packageNames);
        assertEquals(2, apps.size());
        for (App app : apps) {
            AppUpgradeInfo upgrade = new AppUpgradeInfo(registry.getPackageInfo(app.getPackageName()));
            upgrade.setApp(app);
            assertEquals(app.getPackageName().equals("org.example.notes"), upgrade.isNeedUpdate());
        }
    }

    @Test
    public void downloadCountRises() {
        int before = api.getApp(3).getDownloads();
        ApiPostResponse<Integer> response = await(callback -> api.increaseDownload(3, callback));
        assertEquals(before + 1, (int) response.getResult());
        assertEquals(before + 1, api.getApp(3).getDownloads());
    }

    private static List<String> names(List<App> apps) {
        List<String> names = new ArrayList<String>();
        for (App app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    interface Call<T> {
        void start(Callback<T> callback);
    }

    /** Runs an async call; its answer is posted to the main looper, which is run until it comes. */
    private static <T> T await(Call<T> call) {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        call.start(new Callback<T>() {
            @Override
            public void success(T result, Response response) {
                answer.set(result);
            }

            @Override
            public void failure(RetrofitError error) {
                answer.set(error);
            }
        });
        waitFor(() -> answer.get() != null);
        if (answer.get() instanceof RetrofitError) {
            throw (RetrofitError) answer.get();
        }
        @SuppressWarnings("unchecked")
        T result = (T) answer.get();
        assertNotNull(result);
        return result;
    }
}
