/*
 * Background task that, when BackgroundExecutor runs it, calls
 * AppCommentsActivity_.runLoadComments for the activity it was built with.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class AppCommentsLoadTask extends BackgroundExecutor.Task {
    final AppCommentsActivity_ activity;

    AppCommentsLoadTask(AppCommentsActivity_ appCommentsActivity, String id, int delay, String serial) {
        super(id, delay, serial);
        activity = appCommentsActivity;
    }

    @Override
    public void execute() {
        try {
            AppCommentsActivity_.runLoadComments(activity);
        } catch (Throwable throwable) {
            // Any throwable goes to the default uncaught-exception handler, so a failure on the
            // worker thread is reported instead of lost.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
