/*
 * Runnable that runs one of two static JioAdsVMAPBuilder handlers on a later thread or queue,
 * passing the stored builder and listener. An index fixed at construction picks the handler.
 */
package com.galsavik.jioads.instreamads.vmapbuilder;

public final class VMAPBuildTask implements Runnable {
    /**
     * Fixed selector read by run(); only the value 0 is treated specially.
     */
    public final int caseIndex;
    public final JioAdsVMAPBuilder builder;
    public final JioAdsVMAPListener listener;

    public VMAPBuildTask(JioAdsVMAPBuilder jioAdsVMAPBuilder, JioAdsVMAPListener jioAdsVMAPListener, int index) {
        this.caseIndex = index;
        this.builder = jioAdsVMAPBuilder;
        this.listener = jioAdsVMAPListener;
    }

    @Override
    public final void run() {
        int index = this.caseIndex;
        JioAdsVMAPListener jioAdsVMAPListener = this.listener;
        JioAdsVMAPBuilder jioAdsVMAPBuilder = this.builder;
        // Index 0 runs the primary build; every other value, negatives included, runs the
        // secondary one.
        switch (index) {
            case 0:
                JioAdsVMAPBuilder.handlePrimaryBuild(jioAdsVMAPBuilder, jioAdsVMAPListener);
                return;
            default:
                JioAdsVMAPBuilder.handleSecondaryBuild(jioAdsVMAPBuilder, jioAdsVMAPListener);
                return;
        }
    }
}
