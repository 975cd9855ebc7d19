package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.packages.ThemeResources;

import org.b.a.bc;

@org.b.a.t(a = R.layout.holder_special_item)
public class SpecialItemView extends LinearLayout {
    
    @bc(a = R.id.list_img)
    ImageView image;
    @bc(a = R.id.list_title)
    TextView title;
    
    /**
     * The bj_zhuti drawable is passed to all three option setters.
     */
    private c_2 imageOptions = MyApplication.defaultDisplayOptions()
            .c(R.drawable.bj_zhuti)
            .d(R.drawable.bj_zhuti)
            .b(R.drawable.bj_zhuti)
            .d();
    
    public SpecialItemView(Context context) {
        super(context);
    }
    
    /**
     * Needs image and title set, as done by SpecialItemViewInjected. Only the height follows the
     * theme (getThemeSizes()[1]), and the width stays as the layout sets it.
     */
    public void bind(AppSpecial special, int position) {
    	image.getLayoutParams().height = ThemeResources.getInstance().getThemeSizes()[1];
    	
        d_2.a().a(special.getPicUrl(), image, imageOptions);
        title.setText(special.getTitle());
    }

}
