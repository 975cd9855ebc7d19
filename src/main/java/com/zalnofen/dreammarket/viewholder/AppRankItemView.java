/*
 * Ranking-list row for one app: an optional medal image for the top three places, a square icon,
 * name, rating, a line with download count and file size, and a download button. bind reads the
 * annotated child view fields, so they must be set before it runs.
 */
package com.zalnofen.dreammarket.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnofen.dreammarket.MyApplication;
import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.packages.ThemeResources;
import com.zalnofen.dreammarket.ui.AppListDownloadButton;
import com.zalnofen.dreammarket.util.FormatUtils;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.holder_app_rank_item)
public class AppRankItemView extends LinearLayout {

    @ViewById(value = R.id.list_rank)
    ImageView rank;
    @ViewById(value = R.id.list_name)
    TextView name;
    @ViewById(value = R.id.list_rating)
    RatingBar rating;
    @ViewById(value = R.id.list_img)
    ImageView image;
    @ViewById(value = R.id.list_desc)
    TextView desc;
    @ViewById(value = R.id.btn_list_download)
    AppListDownloadButton downloadButton;

    private DisplayImageOptions imageOptions = MyApplication.defaultDisplayOptions()
            .showImageForEmptyUri(R.drawable.bj_app_icon_leibiao)
            .showImageOnFail(R.drawable.bj_app_icon_leibiao)
            .showImageOnLoading(R.drawable.bj_app_icon_leibiao)
            .build();

    public AppRankItemView(Context context) {
        super(context);
    }
   
    public void bind(App app, int position, boolean needRank) {
    	// Without ranking the medal is GONE and frees its space. With ranking, positions 0 to 2
    	// show it and later ones use INVISIBLE, which keeps the space. E.g. position 5 gets the
    	// first medal drawable through the default case, but it stays hidden.
    	if (!needRank) {
    		rank.setVisibility(View.GONE);
    	} else {
    		if(position <= 2) {
    			rank.setVisibility(View.VISIBLE);
    		} else {
    			rank.setVisibility(View.INVISIBLE);
    		}
        	switch (position) {
                case 0:
                    rank.setImageResource(R.drawable.ic_p_one);
                    break;
                case 1:
                    rank.setImageResource(R.drawable.ic_p_two);
                    break;
                case 2:
                    rank.setImageResource(R.drawable.ic_p_three);
                    break;
                default:
                    rank.setImageResource(R.drawable.ic_p_one);
                    break;
            }
    	}

        // The height copies the width from ThemeResources, keeping the icon square.
        image.getLayoutParams().width = ThemeResources.getInstance().getListIconWidth();
        image.getLayoutParams().height = image.getLayoutParams().width; 
        ImageLoader.getInstance().displayImage(app.getPicUrl(), image, imageOptions);
        name.setText(app.getName());
        rating.setRating(app.getStar());
        
        // Fills the template with FormatUtils.formatCount of the download count and formatSize of
        // the file size.
        String descText = String.format("下载量：%s  大小：%s", FormatUtils.formatCount(app.getDownloads()), FormatUtils.formatSize(app.getFileSize()));
        desc.setText(descText);
        downloadButton.setApp(app);
    }

}
