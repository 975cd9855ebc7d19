package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class RankLoadTask
        extends BackgroundExecutor.Task {

    final RankFragment_ fragment;

    RankLoadTask(RankFragment_ fragment, java.lang.String str, int i, java.lang.String str2) {
        super(str, i, str2);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from refreshIfDataChanged goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            RankFragment_.runRefreshIfDataChanged(fragment);
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
