package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;

/**
 * Inflates holder_app_catalog_gridview_item into itself and fills image and title.
 */
public final class AppCatalogItemViewInjected extends AppCatalogItemView
    implements org.b.b.c.a_2, org.b.b.c.b_2
{
    private boolean inflated = false;

    private final org.b.b.c.c injector = new org.b.b.c.c()
        ;

    public AppCatalogItemViewInjected(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate itself, since a view built in code is never inflated from XML. bind
     * needs the filled fields.
     */
    public static AppCatalogItemView create(Context context) {
        AppCatalogItemViewInjected view = new AppCatalogItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second call from adding the layout again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_catalog_gridview_item, this);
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
        title = ((TextView) hasViews.findViewById(R.id.list_name));
        image = ((ImageView) hasViews.findViewById(R.id.list_img));
    }

}
