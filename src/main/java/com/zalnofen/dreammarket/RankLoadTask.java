package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class RankLoadTask
        extends BackgroundExecutor.Task {

    final RankFragment_ fragment;

    RankLoadTask(RankFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from refreshIfDataChanged goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            RankFragment_.runRefreshIfDataChanged(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
