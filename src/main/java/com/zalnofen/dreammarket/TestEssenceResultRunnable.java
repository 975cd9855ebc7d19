/*
 * Carries one AppSubjectResult and on run hands it to onAppsLoaded on the stored fragment.
 */
package com.zalnofen.dreammarket;

import com.zalnofen.dreammarket.api.AppSubjectResult;

class TestEssenceResultRunnable implements Runnable {
    final TestEssenceFragment_ fragment;
    private final AppSubjectResult result;

    TestEssenceResultRunnable(TestEssenceFragment_ testEssenceFragment, AppSubjectResult subjectResult) {
        fragment = testEssenceFragment;
        result = subjectResult;
    }

    @Override
    public void run() {
        fragment.onAppsLoaded(result);
    }
}
