package com.zalnofen.dreammarket.ui;

import android.view.View;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer to the download-count request a button sends when it starts a new download. The count
 * is the server's business: the button shows nothing for it, and a failure does not stop the
 * download. Typed by the service method it is handed to.
 */
public class GridDownloadCallback<T> implements Callback<T> {

    public GridDownloadCallback(View button) {
    }

    @Override
    public void success(T result, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
