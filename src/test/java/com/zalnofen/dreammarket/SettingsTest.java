/*
 * Robolectric tests of the settings menu opened from the main screen, the base settings screen and
 * the feedback screen. The menu test clicks each of the three rows and checks, in turn, the
 * started activity, a FeedbackAgent log entry and the About page title. The base settings test
 * toggles both switches against the baseSetting shared preferences, then deletes downloaded
 * packages after a confirm dialog. Another test shows that the download queue follows the saved
 * delete-package flag loaded at application start without this screen being opened. assertSwitch
 * checks a switch by comparing drawable constant states.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.util.StorageConfig;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings from the main screen: the menu, base settings (switches, deleting packages) and the feedback screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    @Test
    public void theMainScreensSettingsButtonOpensTheMenuWhoseItemsOpenTheirScreens() throws Exception {
        MainActivity_ main = startMain();
        main.findViewById(R.id.btn_nav_setting).performClick();
        SettingActivity settings = follow(main);
        ListView list = settings.findViewById(R.id.lv_setting);
        // Three rows; the third, built here through the adapter, must be the About row.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("关于", text(row, R.id.tv_setting_name));
        screenshot(settings, "settings");

        // The same row view is reused for all three clicks, so only the position and id passed to
        // performItemClick decide which screen opens.
        list.performItemClick(row, 0, 0);
        assertEquals(BaseSettingActivity.class, started());
        list.performItemClick(row, 1, 1);
        // The second row starts no activity; its only visible effect is a log entry under the
        // FeedbackAgent tag.
        assertNull(nextIntent());
        assertFalse("the feedback agent was asked", ShadowLog.getLogsForTag("FeedbackAgent").isEmpty());
        list.performItemClick(row, 2, 2);
        AboutActivity about = follow(settings);
        // The About title is the first child of the first child of the layout placed under
        // android.R.id.content.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("关于", ((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().toString());

        settings.findViewById(R.id.btn_setting_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchesToggleTheSavedSettingsAndDeletePackagesEmptiesTheAppsFolder() throws Exception {
        BaseSettingActivity screen = launch(new Intent(app, BaseSettingActivity.class));
        SharedPreferences prefs = app.getSharedPreferences("baseSetting", Context.MODE_PRIVATE);
        ImageView quick = screen.findViewById(R.id.iv_switch_quickInstall);
        ImageView delete = screen.findViewById(R.id.iv_switch_installedDelPackage);
        assertSwitch(false, quick);
        // Clicking either the row container or its label toggles the same preference, so the
        // second click below turns quickInstall back off.
        screen.findViewById(R.id.ll_quick_install).performClick();
        assertTrue(prefs.getBoolean("quickInstall", false));
        assertSwitch(true, quick);
        screen.findViewById(R.id.tv_quick_install).performClick();
        assertFalse(prefs.getBoolean("quickInstall", true));
        assertSwitch(false, quick);
        screen.findViewById(R.id.ll_installedDelPackage).performClick();
        assertTrue(prefs.getBoolean("installedDelPackage", false));
        // The static field must change in the same click as the stored preference, so code that
        // reads the field sees the new value without reloading preferences.
        assertTrue(BaseSettingActivity.installedDelPackage);
        assertSwitch(true, delete);
        screenshot(screen, "base-settings");

        // newApk puts a file where the delete button must remove it once the dialog with that
        // message is confirmed; the removal is waited for because it may finish after the click
        // returns.
        File apk = newApk("a.apk");
        screen.findViewById(R.id.btn_deleteAppPackage).performClick();
        confirm("是否删除全部已下载安装包");
        waitFor(() -> !apk.exists());
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_basesetting_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Stored true shows switch_close, false switch_open. */
    private void assertSwitch(boolean stored, ImageView view) {
        int id = stored ? R.drawable.switch_close : R.drawable.switch_open;
        // Comparing constant states rather than Drawable objects works because drawables loaded
        // from one resource share a single constant state.
        assertSame(app.getDrawable(id).getConstantState(), view.getDrawable().getConstantState());
    }

    @Test
    public void theQueueReadsTheSavedDeleteSettingWithoutTheScreenHavingBeenOpened() throws Exception {
        // The application start loaded the stored value (not set: false, the package goes with its download).
        assertFalse(BaseSettingActivity.installedDelPackage);
        File apk = newApk("b.apk");
        // An App carrying only a directory and a file name is enough for the queue's remove to
        // find and delete b.apk.
        App download = new App();
        download.setFileDirectory(StorageConfig.APPS_DIR);
        download.setFileName("b.apk");
        queue().remove(download);
        assertFalse(apk.exists());
    }

    @Test
    public void theFeedbackScreenOpensWithItsLayout() throws Exception {
        YiJianFanKuiActivity feedback = launch(new Intent(app, YiJianFanKuiActivity.class));
        View content = feedback.findViewById(android.R.id.content);
        // The content frame must hold exactly one child: the inflated feedback layout.
        assertEquals(1, ((ViewGroup) content).getChildCount());
        screenshot(feedback, "feedback");
    }
}
