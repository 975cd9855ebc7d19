/*
 * Shows one catalog entry in a grid cell as a square icon loaded from the entry's picture URL,
 * plus its title. The image and title fields are filled in by AppCatalogItemViewInjected after its
 * layout is inflated, so bind must only be called on a view whose fields are already set.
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
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.packages.ThemeResources;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_app_catalog_gridview_item)
public class AppCatalogItemView extends LinearLayout {
    
    @ViewById(value = R.id.list_img)
    ImageView image;
    @ViewById(value = R.id.list_name)
    TextView title;

    /**
     * One placeholder drawable covers an empty URI, a failed load and the loading state, layered
     * on the app-wide defaults from MyApplication.
     */
    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions()
            .showImageForEmptyUri(R.drawable.bj_app_icon_leibiao)
            .showImageOnFail(R.drawable.bj_app_icon_leibiao)
            .showImageOnLoading(R.drawable.bj_app_icon_leibiao)
            .build();

    public AppCatalogItemView(Context context) {
        super(context);
    }
    
    public void bind(AppCatalog appCatalog, int position) {
    	// The height copies the width from ThemeResources, so the icon is square; e.g. a list icon
    	// width of 96 gives a 96 by 96 icon.
    	image.getLayoutParams().width = ThemeResources.getInstance().getListIconWidth();
    	image.getLayoutParams().height = image.getLayoutParams().width; 
        
        ImageLoader.getInstance().displayImage(appCatalog.getPicUrl(), image, imageOptions);
        title.setText(appCatalog.getTitle());
    }
}
