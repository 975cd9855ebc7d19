/*
 * Background task that runs the activity's loadPage under the executor's id, delay and serial,
 * sending any Throwable to the default uncaught-exception handler.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class CatalogAppsLoadTask extends BackgroundExecutor.Task {
    final CatalogAppsActivity_ activity;

    CatalogAppsLoadTask(CatalogAppsActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.loadPage();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
