/*
 * Item-click listener for the downloading list that reads the fragment's downloadingApps list
 * directly, without going through the adapter.
 */
package com.zalnofen.dreammarket;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalnofen.dreammarket.bean.App;

class DownloadingItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadingFragment fragment;

    DownloadingItemClickListener(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores the clicked position and logs the package name of every downloading app.
        for(int j = 0; j < fragment.downloadingApps.size(); j++){
            App app = fragment.downloadingApps.get(j);
            // Logged at error level under the tag app, one line per entry in list order.
            Log.e("app", app.getPackageName());
        }
    }
}
