package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class RankRetryTask
        extends BackgroundExecutor.Task {

    final RankFragment_ fragment;

    RankRetryTask(RankFragment_ fragment, java.lang.String str, int i, java.lang.String str2) {
        super(str, i, str2);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Any Throwable from loadApps goes to the default uncaught-exception handler instead of
        // escaping execute().
        try {
            RankFragment_.runLoadApps(fragment);
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
