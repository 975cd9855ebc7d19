/*
 * Shows one installed package in the uninstall list. bind stores the PackageInfo and fills the
 * label, icon, a version line and the package name, using the PackageManager taken from the
 * context at construction. The uninstall click later passes that stored package name to
 * ApkInstaller. The child views are injected, so bind needs an inflated row, such as one from
 * InflatingAppUninstallItemView.create().
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.util.ApkInstaller;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.holder_app_list_uninstall_item)
public class AppUninstallItemView extends LinearLayout {

    private PackageManager packageManager;

    @ViewById(R.id.list_img)
    ImageView iconView;

    @ViewById(R.id.list_title)
    TextView titleView;

    @ViewById(R.id.list_desc)
    TextView descView;

    @ViewById(R.id.list_download_time)
    TextView downloadTimeView;

    private PackageInfo packageInfo;

    public AppUninstallItemView(Context context) {
        super(context);
        packageManager = context.getPackageManager();
    }

    public void bind(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        titleView.setText(packageInfo.applicationInfo.loadLabel(packageManager));
        iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        descView.setText("版本:" + packageInfo.versionName);
        // The view named for download time shows the package name here.
        downloadTimeView.setText(packageInfo.packageName);
    }

    @Click(R.id.btn_uninstall)
    void uninstall() {
        // Before any bind the stored info is null, so the click does nothing.
        if (packageInfo != null) {
            ApkInstaller.uninstall(getContext(), packageInfo.packageName);
        }
    }
}
