/*
 * Background task that calls SpecialDetailActivity_.runRefreshIfInstalled for its activity when
 * BackgroundExecutor runs it.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class SpecialDetailRefreshTask extends BackgroundExecutor.Task {
    final SpecialDetailActivity_ activity;

    SpecialDetailRefreshTask(SpecialDetailActivity_ specialDetailActivity, String id, int delay, String serial) {
        super(id, delay, serial);
        activity = specialDetailActivity;
    }

    @Override
    public void execute() {
        try {
            SpecialDetailActivity_.runRefreshIfInstalled(activity);
        } catch (Throwable throwable) {
            // Throwables go to the default uncaught-exception handler so failures on the worker
            // thread are reported.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
