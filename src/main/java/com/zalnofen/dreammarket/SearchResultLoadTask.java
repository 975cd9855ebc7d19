/*
 * Background task that calls SearchResultActivity_.runRequestPage for its activity when
 * BackgroundExecutor runs it.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class SearchResultLoadTask extends BackgroundExecutor.Task {
    final SearchResultActivity_ activity;

    SearchResultLoadTask(SearchResultActivity_ searchResultActivity, String id, int delay, String serial) {
        super(id, delay, serial);
        activity = searchResultActivity;
    }

    @Override
    public void execute() {
        try {
            SearchResultActivity_.runRequestPage(activity);
        } catch (Throwable throwable) {
            // Throwables are sent to the default uncaught-exception handler so worker-thread
            // failures are reported.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
