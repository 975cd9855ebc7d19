/*
 * Shows one finished download. bind stores the App and shows its icon through ImageLoader, its
 * name, version and size, and the time the download succeeded. The delete button opens a dialog
 * whose confirm listener removes the app from the queue. The install button checks that the APK
 * exists at directory plus separator plus file name, then installs it or offers to restart the
 * download. The dialog listeners reach the row through the package-visible app and downloadManager
 * fields, so those must stay visible in the package.
 */
package com.zalnofen.dreammarket.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.util.ApkInstaller;
import com.zalnofen.dreammarket.util.FormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.holder_app_list_downloaded_item)
public class DownloadedAppItemView extends LinearLayout {

    /**
     * Last bound App; the dialog listeners act on whatever is stored here when their button is
     * pressed.
     */
    App app;

    private BaseAdapter adapter;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @ViewById(R.id.list_img)
    ImageView iconView;

    @ViewById(R.id.list_title)
    TextView titleView;

    @ViewById(R.id.list_desc)
    TextView descView;

    @ViewById(R.id.list_download_time)
    TextView downloadTimeView;

    /**
     * Shared queue from the DownloadManager singleton; the delete and redownload listeners call
     * it.
     */
    DownloadQueue downloadManager = DownloadManager.getInstance().getDownloadQueue();

    /**
     * One placeholder icon for loading, empty URL and failure, so a reused row shows the
     * placeholder rather than the previous app's icon while a new one loads.
     */
    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions()
            .showImageOnFail(R.drawable.bj_app_icon_leibiao)
            .showImageForEmptyUri(R.drawable.bj_app_icon_leibiao)
            .showImageOnLoading(R.drawable.bj_app_icon_leibiao)
            .build();

    public DownloadedAppItemView(Context context) {
        super(context);
    }

    public void bind(App app, int position, BaseAdapter adapter) {
        this.adapter = adapter;
        this.app = app;
        ImageLoader.getInstance().displayImage(app.getPicUrl(), iconView, imageOptions);
        titleView.setText(app.getName());
        // E.g. version 2.1 gives "版本：2.1 | " followed by the formatBytes text of the file size.
        descView.setText(String.format("版本：%s | %s", app.getVersionName(), FormatUtils.formatBytes(app.getFileSize())));
        if (app.getDownloadSuccessTime() != null) {
            downloadTimeView.setText("下载时间：" + dateFormat.format(app.getDownloadSuccessTime()));
        } else {
            // Without a success time only the label is shown, clearing any time left from a
            // previously bound app.
            downloadTimeView.setText("下载时间：");
        }
    }

    @Click(R.id.btn_delete)
    void showDeleteConfirm() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("是否删除安装文件？")
                .setPositiveButton("删除", new DeleteConfirmListener(this))
                .setNegativeButton("下次再说", new DeleteDialogCancelListener(this))
                .create().show();
    }

    @Click(R.id.btn_install)
    void onInstallClick() {
        // E.g. directory /sdcard/dl and name a.apk give /sdcard/dl/a.apk.
        File file = new File(app.getFileDirectory() + File.separator + app.getFileName());
        if (!file.exists()) {
            showRedownloadDialog();
        } else {
            ApkInstaller.installApk(getContext(), file.getAbsolutePath());
        }
    }

    private void showRedownloadDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该安装包已被删除或不存在，是否重新下载？")
                .setNegativeButton("下次再说", new RedownloadDialogCancelListener(this))
                .setPositiveButton("重新下载", new RedownloadConfirmListener(this))
                .create().show();
    }
}
