/*
 * Shows an installed app next to its server version and drives one action button. bind fills the
 * texts and picks the button label and background from isNeedUpdate(). It then looks up the
 * package in the shared DownloadQueue and, when a download exists, lets that download's state
 * override the label. onUpgradeClick reads the same state codes to pause, resume, install or
 * launch, or prepare a new download, so the two switches must stay in step. bind must run before
 * any click, because the handler reads upgradeInfo.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.adapter.BindableLinearLayout;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppUpgradeInfo;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.util.ApkInstaller;
import com.zalnofen.dreammarket.util.DownloadTaskPreparer;
import com.zalnofen.dreammarket.util.FormatUtils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.holder_app_list_upgrade_item)
public class AppUpgradeItemHolder extends BindableLinearLayout<AppUpgradeInfo> {

    private AppUpgradeInfo upgradeInfo;

    /**
     * Shared queue from the DownloadManager singleton, fetched once per row at construction; both
     * bind and the click handler use it.
     */
    private DownloadQueue downloadManager = DownloadManager.getInstance().getDownloadQueue();

    /**
     * Year/month/day with slashes, used only for the APK update time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    @ViewById(R.id.list_img)
    ImageView iconView;

    @ViewById(R.id.list_title)
    TextView titleView;

    @ViewById(R.id.list_desc)
    TextView descView;

    @ViewById(R.id.list_update_time)
    TextView updateTimeView;

    @ViewById(R.id.list_update_content)
    TextView updateContentView;

    @ViewById(R.id.btn_upgrade)
    Button upgradeButton;

    public AppUpgradeItemHolder(Context context) {
        super(context);
    }

    @Override
    public void bind(int position, AppUpgradeInfo upgradeInfo, BaseAdapter adapter) {
        this.upgradeInfo = upgradeInfo;
        iconView.setImageDrawable(upgradeInfo.getIcon(getContext()));
        titleView.setText(upgradeInfo.getTitle(getContext()));
        descView.setText(upgradeInfo.getPackageInfo().versionName);
        // Reset first so a reused row does not keep the previous app's update time or notes when
        // the new data has none.
        updateTimeView.setText("");
        updateContentView.setText("无更新内容");
        if (upgradeInfo.isNeedUpdate()) {
            upgradeButton.setBackgroundResource(R.drawable.sel_btn_blue);
            // E.g. installed 1.0 and server 1.2 give "1.0 更新至 1.2|" followed by the formatBytes
            // text of the file size.
            descView.setText(upgradeInfo.getPackageInfo().versionName
                    + " 更新至 " + upgradeInfo.getApp().getVersionName()
                    + "|" + FormatUtils.formatBytes(upgradeInfo.getApp().getFileSize()));
            // A null time or null notes leave the reset values, an empty time and "no update
            // content".
            if (upgradeInfo.getApp().getApkUpdateTime() != null) {
                updateTimeView.setText(dateFormat.format(upgradeInfo.getApp().getApkUpdateTime()));
            }
            if (upgradeInfo.getApp().getUpdateContent() != null) {
                updateContentView.setText(upgradeInfo.getApp().getUpdateContent());
            }
            upgradeButton.setText("升级");
        } else {
            upgradeButton.setText("启动");
            descView.setText(upgradeInfo.getPackageInfo().versionName);
            upgradeButton.setBackgroundResource(R.drawable.sel_btn_install_red);
        }
        // A queued download for the same package replaces the App in upgradeInfo, so the label and
        // later clicks act on the queue's live object.
        App app = downloadManager.findByPackage(upgradeInfo.getPackageInfo().packageName);
        if (app != null) {
            upgradeInfo.setApp(app);
        }
        // Still null when the server sent no App and nothing is queued; the button then keeps the
        // update-based label set above.
        app = upgradeInfo.getApp();
        if (app != null) {
            // A finished download shows install whatever its state code.
            if (app.isFinished()) {
                upgradeButton.setText("安装");
                upgradeButton.setBackgroundResource(R.drawable.sel_btn_install_red);
            } else {
                // Codes: 0 waiting, 1 connecting, 2 progress, 3 paused, 4 ready to install, 5
                // failed; other values fall to default.
                switch (app.getState()) {
                    case 0:
                        upgradeButton.setText("等待下载");
                        break;
                    case 1:
                        upgradeButton.setText("连接中");
                        break;
                    case 2:
                        // Progress text comes from bytes received over total size, via
                        // formatRatio.
                        upgradeButton.setText(FormatUtils.formatRatio(app.getCurLength(), app.getSize()));
                        break;
                    case 3:
                        upgradeButton.setText("暂停中");
                        break;
                    case 4:
                        upgradeButton.setText("安装");
                        upgradeButton.setBackgroundResource(R.drawable.sel_btn_install_red);
                        break;
                    case 5:
                        upgradeButton.setText("下载失败");
                        break;
                    // Unknown codes restore the same label and colour as the update check above.
                    default:
                        if (upgradeInfo.isNeedUpdate()) {
                            upgradeButton.setBackgroundResource(R.drawable.sel_btn_blue);
                            upgradeButton.setText("升级");
                        } else {
                            upgradeButton.setText("启动");
                            upgradeButton.setBackgroundResource(R.drawable.sel_btn_install_red);
                        }
                }
            }
        }
    }

    @Click(R.id.btn_upgrade)
    void onUpgradeClick() {
        App app = upgradeInfo.getApp();
        if (upgradeInfo.getApp() != null) {
            // Actions per code match the labels in bind: paused and failed both resume, and
            // connecting or downloading pause.
            switch (app.getState()) {
                case 0:
                    // Waiting only relabels the button; the queue is not touched.
                    upgradeButton.setText("等待下载");
                    break;
                case 1:
                case 2:
                    downloadManager.pause(app);
                    break;
                case 3:
                    downloadManager.resume(app);
                    break;
                case 4:
                    ApkInstaller.installOrLaunch(getContext(), app);
                    break;
                case 5:
                    downloadManager.resume(app);
                    break;
                default:
                    // Unknown code: download the update if one is needed, otherwise install or
                    // launch.
                    if (upgradeInfo.isNeedUpdate()) {
                        DownloadTaskPreparer.prepareDownload(app);
                    } else {
                        ApkInstaller.installOrLaunch(getContext(), app);
                    }
            }
        } else {
            if (upgradeInfo.isNeedUpdate()) {
                DownloadTaskPreparer.prepareDownload(app);
            } else {
                // No app from the server: launch the installed package.
                ApkInstaller.openApp(getContext(), upgradeInfo.getPackageInfo().packageName);
            }
        }
    }
}
