package com.zalnofen.dreammarket.viewholder;

import android.content.Context;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.ui.ChildViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Inflates holder_app_recommend_header into itself and fills the pager and indicator fields.
 */
public final class AppRecommendHeaderView_ extends AppRecommendHeaderView
    implements org.b.b.c.a_2, org.b.b.c.b_2
{
    private boolean inflated = false;

    private final org.b.b.c.c injector = new org.b.b.c.c()
        ;

    public AppRecommendHeaderView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate itself, because a view built in code is never inflated from XML.
     */
    public static AppRecommendHeaderView create(Context context) {
        AppRecommendHeaderView_ view = new AppRecommendHeaderView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_app_recommend_header, this);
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
        // Fields are looked up before setupViews, which dereferences pager and indicator.
        pager = ((ChildViewPager) hasViews.findViewById(R.id.pager));
        indicator = ((CirclePageIndicator) hasViews.findViewById(R.id.indicator));
        setupViews();
    }

}
