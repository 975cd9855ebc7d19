package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.ui.AppGridDownloadButton;

/**
 * Inflates holder_app_grid_item into itself and fills all ten view fields of AppGridItemView.
 */
public final class AppGridItemViewInjected extends AppGridItemView
    implements org.b.b.c.a_2, org.b.b.c.b_2
{
    private boolean inflated = false;

    private final org.b.b.c.c injector = new org.b.b.c.c()
        ;

    public AppGridItemViewInjected(Context context) {
        // The super constructor fetches the download manager before this registration runs.
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate itself, since a view created in code is not inflated from XML. bind
     * needs the fields filled.
     */
    public static AppGridItemView create(Context context) {
        AppGridItemViewInjected view = new AppGridItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeated onFinishInflate does not inflate the layout twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_grid_item, this);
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
        // Only looks up views. No setup method is called, so bind does all the per-item work.
        container = ((ViewGroup) hasViews.findViewById(R.id.list_container));
        progressText = ((TextView) hasViews.findViewById(R.id.tv_progress));
        name = ((TextView) hasViews.findViewById(R.id.list_name));
        downloadButton = ((AppGridDownloadButton) hasViews.findViewById(R.id.list_download));
        image = ((ImageView) hasViews.findViewById(R.id.list_img));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_show));
        speed = ((TextView) hasViews.findViewById(R.id.list_file_speed));
        summary = ((TextView) hasViews.findViewById(R.id.summary));
        fileSize = ((TextView) hasViews.findViewById(R.id.list_file_size));
        rating = ((RatingBar) hasViews.findViewById(R.id.list_rating));
    }
}
