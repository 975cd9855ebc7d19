/*
 * Header strip of up to four buttons, one per special. setupButtons runs after the buttons are
 * assigned; it gathers them into topButtons and hides all of them along with the header.
 * showSpecials then shows the header and fills buttons from the front of the list. It tags each
 * button with its special so onClick can open the detail screen for it.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.SpecialDetailActivity_;
import com.zalnofen.dreammarket.bean.AppSpecial;

import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_special_header)
public class SpecialHeaderView extends LinearLayout implements View.OnClickListener {
    
    @ViewById(value = R.id.btn_speical_top_1)
    Button topButton1;
    @ViewById(value = R.id.btn_speical_top_2)
    Button topButton2;
    @ViewById(value = R.id.btn_speical_top_3)
    Button topButton3;
    @ViewById(value = R.id.btn_speical_top_4)
    Button topButton4;

    /**
     * Indexes 0 to 3 hold buttons 1 to 4 once setupButtons has run.
     */
    private Button[] topButtons = new Button[4];
    private List<AppSpecial> specials;

    public SpecialHeaderView(Context context) {
        super(context);
    }
    
    public SpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @AfterViews
    void setupButtons() {
        topButtons[0] = topButton1;
        topButtons[1] = topButton2;
        topButtons[2] = topButton3;
        topButtons[3] = topButton4;
        
        for (int i = 0; i < topButtons.length; i++) {
            topButtons[i].setVisibility(View.GONE);
        }
        setVisibility(GONE);
    }
    
    public void showSpecials(List<AppSpecial> specials) {
        setVisibility(VISIBLE);
        this.specials = specials;
        
        if(specials != null) {
            // Stops at four items or at the list's end; e.g. six specials fill all four buttons,
            // while two fill only the first two. Buttons without an item keep their current state.
            // A null list leaves the header visible with its buttons unchanged.
            for (int i = 0; i < 4 && i < specials.size(); i++) {
                AppSpecial special = this.specials.get(i);
                topButtons[i].setText(special.getTitle());
                topButtons[i].setVisibility(View.VISIBLE);
                topButtons[i].setTag(special);
                topButtons[i].setOnClickListener(this);
            }
        }
        
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored.
        AppSpecial special = (AppSpecial) v.getTag();
        if(special != null) {
            SpecialDetailActivity_.intentBuilder(getContext()).withSpecial(special).start();
        }
    }

}
