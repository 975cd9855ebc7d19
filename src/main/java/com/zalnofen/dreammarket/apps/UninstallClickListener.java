/*
 * Handles the click on one row's uninstall button. It stores only the row position; on click it
 * looks that position up in the adapter's current items and passes the package name, with the
 * adapter's context, to ApkInstaller.uninstall.
 */
package com.zalnofen.dreammarket.apps;

import android.view.View;

import com.zalnofen.dreammarket.util.ApkInstaller;

class UninstallClickListener implements View.OnClickListener {
    final PackageListAdapter adapter;
    private final int position;

    UninstallClickListener(PackageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        ApkInstaller.uninstall(adapter.context, adapter.items.get(position).getPackageName());

    }
}
