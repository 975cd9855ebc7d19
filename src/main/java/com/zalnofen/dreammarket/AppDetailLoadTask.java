/*
 * Background task that runs AppDetailActivity_.runFetchApp for the given activity, under the id,
 * delay and serial passed to BackgroundExecutor.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class AppDetailLoadTask extends BackgroundExecutor.Task {
    final AppDetailActivity_ activity;

    AppDetailLoadTask(AppDetailActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            AppDetailActivity_.runFetchApp(activity);
        } catch (Throwable e) {
            // Any failure is handed to the default uncaught-exception handler rather than lost
            // inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
