/*
 * Function object that returns a new VastEventListener on every invocation.
 */
package com.galsavik.jioads.adinterfaces

import com.galsavik.jioads.jioreel.vast.VastEventListener

internal object VastModelFactory:()->VastEventListener{
    override fun invoke(): VastEventListener {
        return VastEventListener()
    }
}
