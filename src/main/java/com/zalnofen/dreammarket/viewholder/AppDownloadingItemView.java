/*
 * Row view for an entry in the download list, built on DownloadingItemHolder. create constructs it
 * and calls onFinishInflate, which inflates holder_app_list_downloading_item into the row once and
 * has the injector call onViewChanged. That call assigns the holder's icon, progress, size, time,
 * title, description and button fields by id. It also hooks both buttons up to listeners that call
 * back into this row.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppDownloadingItemView extends DownloadingItemHolder
    implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate so the layout is not inflated twice.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public AppDownloadingItemView(Context context) {
        super(context);
        initInjection();
    }

    public static DownloadingItemHolder create(Context context) {
        AppDownloadingItemView view = new AppDownloadingItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_list_downloading_item, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Swapping in this row's injector only for the registration call makes the listener land
        // on it. Restoring the previous notifier leaves other views untouched.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = hasViews.internalFindViewById(R.id.list_img);
        roundProgressBar = hasViews.internalFindViewById(R.id.list_round_progressbar);
        progressBar = hasViews.internalFindViewById(R.id.list_progressbar);
        downloadTimeView = hasViews.internalFindViewById(R.id.list_download_time);
        fileSizeView = hasViews.internalFindViewById(R.id.list_file_size);
        startOrPauseButton = hasViews.internalFindViewById(R.id.btn_start_or_pause);
        titleView = hasViews.internalFindViewById(R.id.list_title);
        descriptionView = hasViews.internalFindViewById(R.id.list_desc);
        deleteButton = hasViews.internalFindViewById(R.id.btn_delete);
        // The start/pause button is fetched again and only given a click listener when found. A
        // layout without it leaves the row without that handler instead of failing.
        View view = hasViews.internalFindViewById(R.id.btn_start_or_pause);
        if (view!= null) {
            view.setOnClickListener(new StartPauseClickListener(this));
        }
        view = hasViews.internalFindViewById(R.id.btn_delete);
        if (view!= null) {
            view.setOnClickListener(new DeleteClickListener(this));
        }
    }

}
