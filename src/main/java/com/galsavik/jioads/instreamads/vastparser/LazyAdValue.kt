/*
 * Supplies the owner's ad spot id when invoked. Kind 0 returns the id directly, and any other kind
 * returns a new AdUrlHolder with the id as its url.
 */
package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.instreamads.vastparser.model.AdUrlHolder

internal class LazyAdValue(private val owner: InstreamAdController, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.adViewController.getAdSpotId()
        else -> AdUrlHolder().apply { url = owner.adViewController.getAdSpotId() }
    }
}
