/*
 * Background task that calls SpecialFragment_.runFetchSpecials for its fragment when
 * BackgroundExecutor runs it.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class SpecialFragmentLoadTask extends BackgroundExecutor.Task {
    final SpecialFragment_ fragment;

    SpecialFragmentLoadTask(SpecialFragment_ specialFragment, String id, int delay, String serial) {
        super(id, delay, serial);
        fragment = specialFragment;
    }

    @Override
    public void execute() {
        try {
            SpecialFragment_.runFetchSpecials(fragment);
        } catch (Throwable throwable) {
            // Throwables are passed to the default uncaught-exception handler so worker failures
            // are reported.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
