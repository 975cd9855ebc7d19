/*
 * Lazily created singleton that measures the screen and several background drawables once and
 * hands the sizes to layout code. loadSizes fills every field only on its first call, keyed on
 * screenSize being null; before that call the getters return null arrays and zero ints.
 */
package com.zalnofen.dreammarket.packages;

import android.app.Activity;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.util.ImageSizeUtil;

public class ThemeResources {
    private static ThemeResources instance;
    private int[] screenSize;
    private int gridSpacing;
    private int listIconWidth;
    private int[] iconSizes;
    private int[] gridSizes;
    private int[] screenshotSizes;
    private int[] themeSizes;

    public static ThemeResources getInstance() {
        if (null == instance) {
            instance = new ThemeResources();
        }
        return instance;
    }

    private ThemeResources() {
    }


    public void loadSizes(Activity activity) {
        // Later calls, even from another activity, keep the first measurements.
        if (this.screenSize == null) {
            screenSize = new int[2];
            gridSizes = new int[2];
            iconSizes = new int[2];
            this.screenSize[0] = activity.getWindowManager().getDefaultDisplay().getWidth();
            this.screenSize[1] = activity.getWindowManager().getDefaultDisplay().getHeight();

            this.themeSizes = ImageSizeUtil.getResourceSize(activity, R.drawable.bj_zhuti);
            this.gridSizes = ImageSizeUtil.getResourceSize(activity, R.drawable.bj_app_grid);
            this.iconSizes = ImageSizeUtil.getResourceSize(activity, R.drawable.bj_app_icon);
            // Spacing for three grid cells across the screen with four equal gaps. For example, a
            // 720-pixel-wide screen and a 200-pixel first grid dimension give (720 - 600) / 4 =
            // 30.
            this.gridSpacing = (int) ((this.screenSize[0] - 3 * this.gridSizes[0]) / 4f);

            // Only the first element of this drawable's size is kept.
            this.listIconWidth = ImageSizeUtil.getResourceSize(activity, R.drawable.bj_app_icon_leibiao)[0];
            this.screenshotSizes = ImageSizeUtil.getResourceSize(activity, R.drawable.bj_app_jietu);
        }
    }

    public int[] getScreenSize() {
        return screenSize;
    }

    public int[] getIconSizes() {
        return iconSizes;
    }

    public int[] getGridSizes() {
        return gridSizes;
    }

    public int getGridSpacing() {
        return gridSpacing;
    }

    public int getListIconWidth() {
        return listIconWidth;
    }

    public int[] getScreenshotSizes() {
        return screenshotSizes;
    }

    public int[] getThemeSizes() {
        return themeSizes;
    }
}
