package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.packages.ThemeResources;

import org.b.a.bc;

@org.b.a.t(a = R.layout.holder_app_catalog_gridview_item)
public class AppCatalogItemView extends LinearLayout {
    
    @bc(a = R.id.list_img)
    ImageView image;
    @bc(a = R.id.list_name)
    TextView title;

    /**
     * The same catalog drawable is passed to all three option setters.
     */
    private c_2 imageOptions = MyApplication.defaultDisplayOptions()
            .c(R.drawable.bj_app_icon_leibiao)
            .d(R.drawable.bj_app_icon_leibiao)
            .b(R.drawable.bj_app_icon_leibiao)
            .d();

    public AppCatalogItemView(Context context) {
        super(context);
    }
    
    /**
     * Needs image and title set, as done by the subclass create. The icon is made square at the
     * theme list width, e.g. 72 gives 72x72, before the load starts.
     */
    public void bind(AppCatalog appCatalog, int position) {
    	image.getLayoutParams().width = ThemeResources.getInstance().getListIconWidth();
    	image.getLayoutParams().height = image.getLayoutParams().width; 
        
        d_2.a().a(appCatalog.getPicUrl(), image, imageOptions);
        title.setText(appCatalog.getTitle());
    }
}
