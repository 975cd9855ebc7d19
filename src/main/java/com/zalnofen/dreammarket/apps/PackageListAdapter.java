/*
 * Binds a list of AppItem package names to rows that show the app label, icon, version and an
 * uninstall button. Each getView call looks these values up again through the PackageManager taken
 * in the constructor. It also attaches a new UninstallClickListener, which reads back this
 * adapter's context and items fields when clicked, so the list must match the rows shown.
 */
package com.zalnofen.dreammarket.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {
    Context context;
    List<AppItem> items;
    PackageManager pm;

    public PackageListAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
        this.pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated and its children cached in a ViewHolder tag only when no
        // convertView is given; recycled views reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.uninstalled, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_packageName);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.version = (TextView) convertView.findViewById(R.id.tv_version);
            holder.uninstallButton = (Button) convertView.findViewById(R.id.btn_uninstalled);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppItem appItem = items.get(position);

        String packageName = appItem.getPackageName();

        holder.name.setText(getAppLabel(packageName));
        holder.icon.setImageDrawable(loadIcon(packageName));
        holder.version.setText("版本：" + getVersion(packageName));
        // A new listener on every bind makes a recycled row's button act on its current position,
        // not the one it was first inflated for.
        holder.uninstallButton.setOnClickListener(new UninstallClickListener(PackageListAdapter.this, position));

        return convertView;
    }

    /**
     * 获得应用程序的图标
     */
    public Drawable loadIcon(String packageName) {
        ApplicationInfo info;
        Drawable icon = null;
        // Returns null when the package is not installed, so the row shows no icon.
        try {
            info = pm.getApplicationInfo(packageName, 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 获得应用程序的版本号
     */
    public String getVersion(String packageName) {
        // Starts as the package name, so a missing package shows its name in place of a version;
        // an installed package with no versionName gives "版本：null".
        String version = packageName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 返回应用程序的名字
     */
    public String getAppLabel(String packageName) {
        ApplicationInfo info;
        // Stays null when the package is missing, and that null is what the row's name TextView
        // receives.
        String label = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
            label = info.loadLabel(pm).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Caches a row's four child views so findViewById runs once per inflated view, not on every
     * bind.
     */
    private static class ViewHolder {
        TextView name;
        ImageView icon;
        TextView version;
        Button uninstallButton;
    }
}
