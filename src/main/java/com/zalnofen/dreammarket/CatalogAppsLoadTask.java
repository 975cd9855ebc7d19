package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class CatalogAppsLoadTask extends BackgroundExecutor.Task {
    final CatalogAppsActivity_ activity;

    CatalogAppsLoadTask(CatalogAppsActivity_ activity, String name, int priority, String tag) {
        super(name, priority, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.loadPage();
        } catch (Throwable e) {
            // Any throwable from loadPage is passed to the default uncaught exception handler on
            // the current thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
