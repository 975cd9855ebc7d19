package com.zalnofen.dreammarket.api;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.bean.Comment;
import com.zalnofen.dreammarket.bean.User;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The server's calls, under StorageConfig.SERVER_URL. Calls with a return value block and throw
 * RetrofitError; calls with a Callback return at once and answer on the main thread.
 * List filters: essence=1, is_game=True|False, content_type=10|50 (apps or games; on the
 * featured call it also picks the banners), cat=catalog id, name_like=part of the name, and
 * ordering=fields among downloads, views, star, updated, top, comma-separated, "-" for descending.
 */
public interface ApiService {

    @GET("/welcome")
    void getWelcomeDataAsync(Callback<WelcomeResponse> callback);

    /** A page of apps with the banners. */
    @GET("/apps/subject")
    AppSubjectResult getAppAndRecommend(@Query("page") int page, @Query("page_size") int pageSize,
            @QueryMap Map<String, String> filters);

    @GET("/apps")
    ApiPageResponse<App> getApps(@Query("page") int page, @Query("page_size") int pageSize,
            @QueryMap Map<String, String> filters);

    @GET("/apps/{id}")
    App getApp(@Path("id") int appId);

    /** The apps of the given package names, comma-separated. */
    @GET("/apps/upgrade")
    List<App> getUpgradeApps(@Query("packages") String packageNames);

    /** Counts one download more; the result is the new count. */
    @POST("/apps/{id}/download")
    void increaseDownload(@Path("id") int appId, Callback<ApiPostResponse<Integer>> callback);

    /** isGame: 1 the catalogs of games, 0 those of apps. */
    @GET("/catalogs")
    List<AppCatalog> getAppCatalogs(@Query("is_game") int isGame);

    @GET("/specials")
    ApiPageResponse<AppSpecial> getSpecials(@Query("page") int page, @Query("page_size") int pageSize,
            @QueryMap Map<String, String> filters);

    @GET("/specials/{id}/apps")
    SpecialAppsResponse getAppsBySpecial(@Path("id") int specialId);

    @GET("/comments")
    ApiPageResponse<Comment> getComments(@Query("page") int page, @Query("page_size") int pageSize,
            @Query("content_id") int contentId, @Query("content_type") int contentType);

    /** The result is the new comment's id. */
    @POST("/comments")
    ApiPostResponse<Integer> createComment(@Body Comment comment);

    /** The same uid and platform give the same user back. */
    @FormUrlEncoded
    @POST("/login")
    ApiPostResponse<User> login(@Field("uid") String uid, @Field("platform") int platform,
            @Field("nick") String nick, @Field("avatar") String avatar);
}
