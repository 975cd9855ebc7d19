package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class EssenceLoadTask
        extends BackgroundExecutor.Task {

    final EssenceFragment_ fragment;

    EssenceLoadTask(EssenceFragment_ fragment, java.lang.String str, int i, java.lang.String str2) {
        super(str, i, str2);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from refreshIfDownloaded goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            EssenceFragment_.runRefreshIfDownloaded(fragment);
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
