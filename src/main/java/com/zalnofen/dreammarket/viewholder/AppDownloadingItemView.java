package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.ui.RoundProgressBar;

/**
 * Downloading row that inflates holder_app_list_downloading_item and fills the
 * DownloadingItemHolder fields.
 */
public final class AppDownloadingItemView extends DownloadingItemHolder
    implements org.b.b.c.a_2, org.b.b.c.b_2
{
    private boolean inflated = false;

    private final org.b.b.c.c injector = new org.b.b.c.c()
        ;

    public AppDownloadingItemView(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate itself, because a view built in code is never inflated from XML.
     * Callers get a filled holder.
     */
    public static DownloadingItemHolder create(Context context) {
        AppDownloadingItemView view = new AppDownloadingItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is added only once, even when onFinishInflate runs a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_list_downloading_item, this);
            injector.a((org.b.b.c.a_2) this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        org.b.b.c.c previousInjector = org.b.b.c.c.a(injector);
        org.b.b.c.c.a((org.b.b.c.b_2) this);
        org.b.b.c.c.a(previousInjector);
    }

    @Override
    public void a(org.b.b.c.a_2 hasViews) {
        iconView = ((ImageView) hasViews.findViewById(R.id.list_img));
        roundProgressBar = ((RoundProgressBar) hasViews.findViewById(R.id.list_round_progressbar));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.list_progressbar));
        downloadTimeView = ((TextView) hasViews.findViewById(R.id.list_download_time));
        fileSizeView = ((TextView) hasViews.findViewById(R.id.list_file_size));
        startOrPauseButton = ((Button) hasViews.findViewById(R.id.btn_start_or_pause));
        titleView = ((TextView) hasViews.findViewById(R.id.list_title));
        descriptionView = ((TextView) hasViews.findViewById(R.id.list_desc));
        deleteButton = ((Button) hasViews.findViewById(R.id.btn_delete));
        View view = hasViews.findViewById(R.id.btn_start_or_pause);
        // A listener is attached only when the layout has the button. A missing id leaves the
        // field null and sets no listener.
        if (view!= null) {
            view.setOnClickListener(new StartPauseClickListener(this));
        }
        view = hasViews.findViewById(R.id.btn_delete);
        if (view!= null) {
            view.setOnClickListener(new DeleteClickListener(this));
        }
    }

}
