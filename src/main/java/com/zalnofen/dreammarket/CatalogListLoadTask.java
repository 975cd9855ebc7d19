package com.zalnofen.dreammarket;

class CatalogListLoadTask extends org.b.b.a_2.a_3 {
    final CatalogListFragment_ fragment;

    CatalogListLoadTask(CatalogListFragment_ fragment, String name, int priority, String tag) {
        super(name, priority, tag);
        this.fragment = fragment;
    }

    @Override
    public void a() {
        try {
            fragment.loadCatalogs();
        } catch (Throwable e) {
            // Any throwable from loadCatalogs is passed to the default uncaught exception handler
            // on the current thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
