package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class EssenceRetryTask
        extends BackgroundExecutor.Task {

    final EssenceFragment_ fragment;

    EssenceRetryTask(EssenceFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from loadData goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            EssenceFragment_.runLoadData(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
