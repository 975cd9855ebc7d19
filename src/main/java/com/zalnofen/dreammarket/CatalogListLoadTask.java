/*
 * Background task that calls the fragment's loadCatalogs under the executor's id, delay and
 * serial, sending any Throwable to the default uncaught-exception handler.
 */
package com.zalnofen.dreammarket;

import org.androidannotations.api.BackgroundExecutor;

class CatalogListLoadTask extends BackgroundExecutor.Task {
    final CatalogListFragment_ fragment;

    CatalogListLoadTask(CatalogListFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            fragment.loadCatalogs();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
