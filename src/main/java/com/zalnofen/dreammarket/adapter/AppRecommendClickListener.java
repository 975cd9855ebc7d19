/*
 * Handles a tap on a recommendation banner. Link-type recommendations open their URL through an
 * ACTION_VIEW intent. Other recommendations pick a screen by content type: the app detail screen
 * or the special detail screen, launched with the content id.
 */
package com.zalnofen.dreammarket.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.zalnofen.dreammarket.AppDetailActivity_;
import com.zalnofen.dreammarket.SpecialDetailActivity_;
import com.zalnofen.dreammarket.bean.AppRecommend;

class AppRecommendClickListener implements View.OnClickListener {

    final AppRecommendPageAdapter adapter;
    private final AppRecommend recommend;

    AppRecommendClickListener(AppRecommendPageAdapter adapter, AppRecommend recommend) {
        this.adapter = adapter;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        // The link branch parses the URL, logs it at error level under the tag "url", and lets the
        // system resolve the ACTION_VIEW intent from the view's context.
        if (recommend.isLink()) {
            Uri uri = Uri.parse(recommend.getUrl());
            Log.e("url", recommend.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setData(uri);
            v.getContext().startActivity(intent);
        }else{
            // Content types 10 and 50 open an app's detail page, 100 a special's
            switch (recommend.getContentType()) {
                // Both 10 and 50 launch AppDetailActivity_ with the content id as the appId.
                case 10:
                case 50:
                    AppDetailActivity_.intent(v.getContext())
                            .appId(recommend.getContentId())
                            .start();
                    break;
                case 100:
                    SpecialDetailActivity_.intentBuilder(v.getContext())
                            .withSpecialId(recommend.getContentId())
                            .start();
                    break;
                // Any other content type does nothing when tapped.
                default:
                    break;
            }
        }
    }
}
