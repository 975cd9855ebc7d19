package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class RankRetryTask
        extends BackgroundExecutor.Task {

    final RankFragment_ fragment;

    RankRetryTask(RankFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from loadApps goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            RankFragment_.runLoadApps(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
