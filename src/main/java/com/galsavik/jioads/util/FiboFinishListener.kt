package com.galsavik.jioads.util

/** Told when a FiboRetryTimer's wait is over, to try again. */
fun interface FiboFinishListener {
    fun onFiboFinish()
}
