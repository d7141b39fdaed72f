/*
 * Wraps three behaviours of an InstreamAdController behind one two-argument function chosen by
 * kind. Kinds 0 and 1 both pass the two strings and the owner's params (or an empty map when
 * params is null) to the callback's replaceMacros. Any other kind compares two VastAd values by
 * offset.
 */
package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.instreamads.vastparser.model.VastAd

internal class AdOrderComparator(private val owner: InstreamAdController, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(o1: Any?, o2: Any?): Any? = when (kind) {
        0 -> (owner.controllerCallback as AdController).replaceMacros(o1 as String?, o2 as String?, owner.params ?: mapOf())
        1 -> (owner.controllerCallback as AdController).replaceMacros(o1 as String?, o2 as String?, owner.params ?: mapOf())
        else -> run {
            // Orders ads by their resolved offset; ads without a usable offset compare as equal
            val a1 = o1 as VastAd?
            val a2 = o2 as VastAd?
            val off1 = a1?.offset
            val off2 = a2?.offset
            if (off1 != null && off2 != null) {
                val time1 = owner.offsetMillis(off1)
                val time2 = owner.offsetMillis(off2)
                // The result is the difference in milliseconds. For example, offsets that resolve
                // to 3000 and 1000 give 2000, which places the second ad first.
                if (time1 != null && time2 != null) time1 - time2 else 0
            } else 0
        }
    }
}
