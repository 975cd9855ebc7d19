package com.zalnofen.dreammarket;

class EssenceLoadTask
        extends org.b.b.a_2.a_3 {

    final EssenceFragment_ fragment;

    EssenceLoadTask(EssenceFragment_ fragment, java.lang.String str, int i, java.lang.String str2) {
        super(str, i, str2);
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Any Throwable from loadData goes to the default uncaught-exception handler instead of
        // escaping a().
        try {
            fragment.loadData();
        } catch (java.lang.Throwable e) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
        }
    }

}
