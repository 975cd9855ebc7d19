/*
 * Shows one special as a picture loaded from its URL together with its title. bind sets only the
 * picture's height, taken from element 1 of the theme sizes, and leaves its width to the layout.
 * It needs the image and title fields set before it runs.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.packages.ThemeResources;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_special_item)
public class SpecialItemView extends LinearLayout {
    
    @ViewById(value = R.id.list_img)
    ImageView image;
    @ViewById(value = R.id.list_title)
    TextView title;
    
    /**
     * One placeholder drawable covers an empty URI, a failed load and the loading state.
     */
    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions()
            .showImageForEmptyUri(R.drawable.bj_zhuti)
            .showImageOnFail(R.drawable.bj_zhuti)
            .showImageOnLoading(R.drawable.bj_zhuti)
            .build();
    
    public SpecialItemView(Context context) {
        super(context);
    }
    
    public void bind(AppSpecial special, int position) {
    	image.getLayoutParams().height = ThemeResources.getInstance().getThemeSizes()[1];
    	
        ImageLoader.getInstance().displayImage(special.getPicUrl(), image, imageOptions);
        title.setText(special.getTitle());
    }

}
