/*
 * Creates a SpecialHeaderView filled from holder_special_header, either in code through the create
 * methods or from XML through the constructor with attributes. Both constructors register this
 * view on its own injector. onFinishInflate is called by create or after XML inflation. It
 * inflates the layout into the view once and triggers onViewChanged, which assigns the four
 * buttons and runs setupButtons.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalnofen.dreammarket.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpecialHeaderViewInjected extends SpecialHeaderView implements HasViews, OnViewChangedListener
{
    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SpecialHeaderViewInjected(Context context) {
        super(context);
        initInjection();
    }

    public SpecialHeaderViewInjected(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initInjection();
	}

	public static SpecialHeaderView create(Context context) {
        SpecialHeaderViewInjected view = new SpecialHeaderViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.holder_special_header, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initInjection() {
        // Registration targets the current static notifier, so this view's injector is swapped in
        // only for that call.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }
    
    public static SpecialHeaderView create(Context context, AttributeSet attrs) {
    	SpecialHeaderViewInjected view = new SpecialHeaderViewInjected(context, attrs);
        view.onFinishInflate();
        return view;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        topButton1 = hasViews.internalFindViewById(R.id.btn_speical_top_1);
        topButton2 = hasViews.internalFindViewById(R.id.btn_speical_top_2);
        topButton4 = hasViews.internalFindViewById(R.id.btn_speical_top_4);
        topButton3 = hasViews.internalFindViewById(R.id.btn_speical_top_3);
        // Runs after all four lookups, because setupButtons reads every button.
        setupButtons();
    }

}
