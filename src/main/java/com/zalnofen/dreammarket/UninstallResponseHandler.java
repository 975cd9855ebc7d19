/*
 * HTTP callback used by the uninstall fragment. On failure it shows a short network toast. On
 * success it decodes the body as text with the platform default charset and has PackageScanner
 * parse it. It then rebuilds the fragment's list from PackageScanner.installedPackages with a new
 * PackageListAdapter.
 */
package com.zalnofen.dreammarket;

import android.widget.Toast;

import com.zalnofen.dreammarket.apps.PackageListAdapter;
import com.zalnofen.dreammarket.apps.PackageScanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UninstallResponseHandler extends AsyncHttpResponseHandler {
    final UninstallFragment fragment;
    private final PackageScanner store;

    UninstallResponseHandler(UninstallFragment uninstallFragment, PackageScanner packageScanner) {
        super();
        fragment = uninstallFragment;
        store = packageScanner;
    }

    @Override
    public void onFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        Toast.makeText(fragment.getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header headers[], byte responseBody[]) {
        String s = new String(responseBody);
        store.scanPackages(s);
        // This reads the static installedPackages only after scanPackages, so the list reflects
        // the body just parsed.
        fragment.items = PackageScanner.installedPackages;
        fragment.adapter = new PackageListAdapter(fragment.getActivity(), fragment.items);
        // Pull-to-refresh is switched off before the adapter is attached to the refreshable list
        // view.
        fragment.pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        fragment.listView = fragment.pullRefreshList.getRefreshableView();
        fragment.listView.setAdapter(fragment.adapter);
    }
}
