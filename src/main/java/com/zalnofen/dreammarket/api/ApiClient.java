package com.zalnofen.dreammarket.api;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalnofen.dreammarket.util.StorageConfig;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds the server API. init builds it for the address in StorageConfig.SERVER_URL at that time.
 * The server speaks JSON with snake_case names and dates as DATE_FORMAT.
 */
public class ApiClient {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static ApiClient instance;
    private ApiService service;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
    }

    public void init(Context context) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat(DATE_FORMAT)
                .create();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(StorageConfig.SERVER_URL)
                .setConverter(new GsonConverter(gson))
                .build();
        service = adapter.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
