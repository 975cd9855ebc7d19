/*
 * Shows one entry of a downloading list and turns its two buttons into download-queue actions.
 * bind fills the views from an App, deriving the description text, a remaining-time estimate and
 * the progress-bar scale from the app's integer state. The start/pause handler dispatches on the
 * same state codes, and delete asks for confirmation first. AndroidAnnotations generates a
 * subclass that inflates the layout and injects the @ViewById fields, so bind must only run after
 * that.
 */
package com.zalnofen.dreammarket.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.ui.RoundProgressBar;
import com.zalnofen.dreammarket.util.ApkInstaller;
import com.zalnofen.dreammarket.util.FormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.holder_app_list_downloading_item)
public class DownloadingItemHolder extends LinearLayout {
    @ViewById(R.id.list_title)
    TextView titleView;

    @ViewById(R.id.list_desc)
    TextView descriptionView;

    @ViewById(R.id.list_round_progressbar)
    RoundProgressBar roundProgressBar;

    @ViewById(R.id.list_progressbar)
    ProgressBar progressBar;

    @ViewById(R.id.list_img)
    ImageView iconView;

    @ViewById(R.id.btn_delete)
    Button deleteButton;

    @ViewById(R.id.btn_start_or_pause)
    Button startOrPauseButton;

    @ViewById(R.id.list_file_size)
    TextView fileSizeView;

    @ViewById(R.id.list_download_time)
    TextView downloadTimeView;

    App app;

    private BaseAdapter adapter;

    /**
     * The same drawable is used while loading, on failure and for an empty URL, so a missing or
     * broken icon looks the same as the loading state.
     */
    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions().showImageOnFail(R.drawable.bj_app_icon_leibiao).showImageForEmptyUri(R.drawable.bj_app_icon_leibiao).showImageOnLoading(R.drawable.bj_app_icon_leibiao).build();

    /**
     * The queue is taken from the DownloadManager singleton when the holder is created, and every
     * button action goes through it.
     */
    DownloadQueue downloadManager = DownloadManager.getInstance().getDownloadQueue();

    public DownloadingItemHolder(Context context) {
        super(context);
    }

    public void bind(App app, int position, BaseAdapter adapter) {
        this.adapter = adapter;
        this.app = app;
        String descText = FormatUtils.formatSpeed(app.getSpeed());
        long remainingSize = app.getSize() - app.getCurLength();
        // This is the remaining-time value passed to formatDuration: remaining size divided by
        // speed times 1024. For example, size 2,048,000, current 1,024,000 and speed 100 give
        // 1,024,000 / 102,400 = 10. A speed of zero or less yields 0 instead of a division by
        // zero.
        long time = app.getSpeed() > 0 ? (long) (remainingSize / (app.getSpeed() * 1024.0F)) : 0;
        ImageLoader.getInstance().displayImage(app.getPicUrl(), iconView, imageOptions);
        titleView.setText(app.getName());
        fileSizeView.setText(FormatUtils.formatSize(app.getFileSize()));
        // Selection, time view and progress are reset before the state branch. States that don't
        // touch a view then leave it in a known default.
        startOrPauseButton.setSelected(false);
        downloadTimeView.setVisibility(View.GONE);

        // This is the default scale with zero progress. States 1 and 5 keep it, so their bar reads
        // empty.
        progressBar.setMax(10000000);
        progressBar.setProgress(0);

        if (app.getState() == 1) {
            startOrPauseButton.setSelected(true);
            descText = "正在连接...";
        } else if (app.getState() == 2) {
            // State 2 scales the bar to the app's size, so progress equals the bytes so far. If
            // the size is positive and fully reached, the row reads as complete. Otherwise the
            // button shows as selected and the time estimate appears.
            progressBar.setMax((int) app.getSize());
            progressBar.setProgress(app.getCurLength());
            if (app.getSize() > 0 && app.getCurLength() == app.getSize()) {
                descText = "下载完成";
            } else {
                startOrPauseButton.setSelected(true);
                downloadTimeView.setText(FormatUtils.formatDuration(time));
                downloadTimeView.setVisibility(View.VISIBLE);
            }
        } else if (app.getState() == 5) {
            descText = "下载失败";
        } else if (app.getState() == 4) {
            // State 4 is split by the same size check. A fully reached positive size reads as
            // complete with a full bar, and anything else reads as failed with an empty bar.
            if (app.getSize() > 0 && app.getCurLength() == app.getSize()) {
                descText = "下载完成";
                progressBar.setMax((int) app.getSize());
                progressBar.setProgress(app.getCurLength());
            } else {
                descText = "下载失败";
                progressBar.setMax(100000);
                progressBar.setProgress(0);
            }
        } else if (app.getState() == 0) {
            descText = "等待下载";
            progressBar.setMax(100);
            progressBar.setProgress(0);
        } else if (app.getState() == 3) {
            descText = "暂停下载";
            startOrPauseButton.setSelected(false);
            progressBar.setMax((int) app.getSize());
            progressBar.setProgress(app.getCurLength());
        }

        descriptionView.setText(descText);
    }

    @Click(R.id.btn_start_or_pause)
    void onStartOrPauseClick() {
        // A finished app is installed from its directory plus file name instead of acting on the
        // queue.
        if (app.isFinished()) {    //已经下载完成
            ApkInstaller.installApk(getContext(), app.getFileDirectory() + File.separator + app.getFileName());
        } else {
            // State 2 pauses and states 0, 3 and 4 call resume. State 5 calls resumeDownload with
            // false, while state 1 and any other code do nothing.
            if (app.getState() == 1) {
                // still connecting: the click is ignored
            } else if (app.getState() == 2) {
                downloadManager.pause(app);
            } else if (app.getState() == 5) {
                downloadManager.resumeDownload(app, false);
            } else if (app.getState() == 4) {
                downloadManager.resume(app);
            } else if (app.getState() == 0) {
                downloadManager.resume(app);
            } else if (app.getState() == 3) {
                downloadManager.resume(app);
            }
        }
    }

    @Click(R.id.btn_delete)
    void onDeleteClick() {
        // Removal waits for the positive button; the negative one only dismisses the dialog.
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("是否删除本次下载?").setNegativeButton("下次再说", new DismissClickListener()).setPositiveButton("删除", new RemoveConfirmListener()).create().show();
    }

    private class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class RemoveConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadManager.remove(app);
        }
    }
}
