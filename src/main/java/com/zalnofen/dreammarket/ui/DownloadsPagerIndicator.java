package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PagerIndicator of the downloads screen, labelled for its four tabs in pager order.
 */
public class DownloadsPagerIndicator extends PagerIndicator {

    public DownloadsPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, new String[]{"下载中", "已下载", "升级", "卸载"});
    }
}
