/*
 * Fills one grid cell for an app: icon, name, size, rating, a shortened summary, a download button
 * and, while that app is downloading, its speed and progress. bind searches the shared
 * DownloadManager's queue by app id. The first queued entry with the same id decides whether the
 * speed and progress views are shown. The child view fields are assigned by
 * AppGridItemViewInjected after inflation, so bind needs them set before it runs.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.packages.ThemeResources;
import com.zalnofen.dreammarket.ui.AppGridDownloadButton;
import com.zalnofen.dreammarket.util.FormatUtils;

import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_app_grid_item)
public class AppGridItemView extends LinearLayout {
    
    @ViewById(value = R.id.list_img)
    ImageView image;
    @ViewById(value = R.id.list_container)
    ViewGroup container;
    @ViewById(value = R.id.list_name)
    TextView name;
    @ViewById(value = R.id.list_rating)
    RatingBar rating;
    @ViewById(value = R.id.list_file_size)
    TextView fileSize;
    @ViewById(value = R.id.list_file_speed)
    TextView speed;
    @ViewById(value = R.id.list_download)
    AppGridDownloadButton downloadButton;
    @ViewById(value = R.id.summary)
    TextView summary;
    
    @ViewById(value = R.id.pb_show)
    ProgressBar progressBar;
    @ViewById(value = R.id.tv_progress)
    TextView progressText;

    /**
     * Left null in edit mode, where DownloadManager.getInstance is not called.
     */
    private DownloadManager downloadManager;
    /**
     * One placeholder serves for empty URI, failure and loading, and each load waits 100 ms before
     * starting.
     */
    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions().showImageForEmptyUri(R.drawable.bj_app_icon).showImageOnFail(R.drawable.bj_app_icon).showImageOnLoading(R.drawable.bj_app_icon).delayBeforeLoading(100).build();

    public AppGridItemView(Context context) {
        super(context);
        initDownloadManager();
    }
    
    private void initDownloadManager() {
        if (!isInEditMode()) {
            downloadManager = DownloadManager.getInstance();
        }
    }
    
    public void bind(App app, int position) {
        int[] iconSizes = ThemeResources.getInstance().getIconSizes();
        ThemeResources.getInstance().getGridSpacing();
        // Element 0 of the theme's icon sizes sets the width and element 1 sets the height.
        image.getLayoutParams().width = iconSizes[0];
        image.getLayoutParams().height = iconSizes[1];
        
        ImageLoader.getInstance().displayImage(app.getPicUrl(), image, imageOptions);
        name.setText(app.getName());
        fileSize.setText(FormatUtils.formatSize(app.getFileSize()));
        rating.setRating(app.getStar());
        if(app.getDesc() != null && app.getDesc().length() > 0 ){
	        // A description longer than 34 characters is cut to its first 33; e.g. a 40-character
	        // text shows characters 0 to 32, while 34 or fewer show in full. A null or empty
	        // description falls back to the noSummary string.
	        if (app.getDesc().length() > 34) {
	            summary.setText(app.getDesc().subSequence(0, 33));
	        } else {
	            summary.setText(app.getDesc());
	        }
        }
        else{
        	summary.setText(R.string.noSummary);
        }
 
        downloadButton.setApp(app);
        App task = null;
        // Linear scan of the queue by id; the break keeps the first match if ids repeat.
        List<App> tasks = downloadManager.getDownloadQueue().getApps();
        for (App curTask : tasks) {
            if (curTask.getId() == app.getId()) {
                task = curTask;
                Log.e("id", curTask.getId() + "appId" + app.getId());
                Log.e("task", task.getPackageName());
                break;
            }
        }

        // With no matching task the speed and progress views are hidden too, so a reused cell
        // shows none of another app's download.
        if (null != task) {
            // state 2: downloading
            if (task.getState() == 2) {
            	Log.e("task1", task.getPackageName());
                speed.setVisibility(VISIBLE);
                String strSpeed = FormatUtils.formatSpeed(task.getSpeed());
                speed.setText(strSpeed);
                
                progressBar.setVisibility(VISIBLE);
                // The task size is cast to int for the bar's maximum, with the current length as
                // the progress.
                progressBar.setMax((int) task.getSize());
                progressBar.setProgress(task.getCurLength());
                progressText.setVisibility(VISIBLE);
                // The ratio is computed in float before formatting; e.g. 512 of 2048 passes 0.25
                // to formatPercent.
                progressText.setText(FormatUtils.formatPercent((float) task.getCurLength() / task.getSize()));                
            } else {
                speed.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                progressText.setVisibility(GONE);
            }
        } else {
            speed.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            progressText.setVisibility(GONE);
        }

    }

}
