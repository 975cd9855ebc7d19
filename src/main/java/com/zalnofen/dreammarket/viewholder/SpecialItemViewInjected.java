package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnofen.dreammarket.R;

/**
 * Inflates holder_special_item into itself and fills image and title. Unlike some other rows, no
 * setup method runs afterwards.
 */
public final class SpecialItemViewInjected extends SpecialItemView
    implements org.b.b.c.a_2, org.b.b.c.b_2
{
    private boolean inflated = false;

    private final org.b.b.c.c injector = new org.b.b.c.c()
        ;

    public SpecialItemViewInjected(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate itself, since a view built in code is not inflated from XML.
     */
    public static SpecialItemView create(Context context) {
        SpecialItemViewInjected view = new SpecialItemViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being added twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_special_item, this);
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
        image = ((ImageView) hasViews.findViewById(R.id.list_img));
        title = ((TextView) hasViews.findViewById(R.id.list_title));
    }

}
