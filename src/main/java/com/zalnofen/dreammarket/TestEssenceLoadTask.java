/*
 * Background task that calls loadApps directly on its fragment when BackgroundExecutor runs it.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class TestEssenceLoadTask extends BackgroundExecutor.Task {
    final TestEssenceFragment_ fragment;

    TestEssenceLoadTask(TestEssenceFragment_ testEssenceFragment, String id, int delay, String serial) {
        super(id, delay, serial);
        fragment = testEssenceFragment;
    }

    @Override
    public void execute() {
        try {
            fragment.loadApps();
        } catch (Throwable throwable) {
            // Throwables are passed to the default uncaught-exception handler so worker failures
            // are reported.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
