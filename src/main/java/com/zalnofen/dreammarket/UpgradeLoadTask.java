/*
 * Background task that calls loadUpgradeApps on its fragment when BackgroundExecutor runs it.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class UpgradeLoadTask extends BackgroundExecutor.Task {
    final UpgradeFragment_ fragment;

    UpgradeLoadTask(UpgradeFragment_ upgradeFragment, String id, int delay, String serial) {
        super(id, delay, serial);
        fragment = upgradeFragment;
    }

    @Override
    public void execute() {
        try {
            fragment.loadUpgradeApps();
        } catch (Throwable throwable) {
            // Throwables go to the default uncaught-exception handler so worker failures are
            // reported.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
