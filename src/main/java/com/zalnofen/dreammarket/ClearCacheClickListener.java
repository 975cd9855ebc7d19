/*
 * Dialog button listener that deletes the apps storage directory and everything in it, ignoring
 * which button was pressed.
 */
package com.zalnofen.dreammarket;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zalnofen.dreammarket.util.FileUtils;
import com.zalnofen.dreammarket.util.StorageConfig;

import java.io.File;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final BaseSettingActivity activity;

    ClearCacheClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean result = FileUtils.deleteRecursively(new File(StorageConfig.APPS_DIR));
        // A toast confirms only when the recursive delete reports success; a failed delete shows
        // no message.
        if (result)
            Toast.makeText(activity, "删除完成", Toast.LENGTH_SHORT).show();
    }
}
