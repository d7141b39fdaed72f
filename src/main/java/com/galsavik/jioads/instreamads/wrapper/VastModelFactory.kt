/*
 * Supplies a new, empty AdRequestState on each invocation.
 */
package com.galsavik.jioads.instreamads.wrapper

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState

object VastModelFactory : () -> AdRequestState {

    override fun invoke(): AdRequestState {
        return AdRequestState()
    }
}
