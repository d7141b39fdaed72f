package com.galsavik.jioads.adinterfaces

/**
 * Runnable for generic blocks and specific companion actions.
 */
class BlockRunnable(
    private val blockType: Int, // 0: JioAdCompanion.runBlock(block), 1: CompanionManager.runCompanionBlock(block), else: block()
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        // Only types 0 and 1 go through a wrapper; any other type runs the block directly on the
        // current thread.
        when (blockType) {
            0 -> JioAdView.JioAdCompanion.runBlock(block)
            1 -> com.galsavik.jioads.companionads.CompanionManager.runCompanionBlock(block)
            else -> block()
        }
    }
}
