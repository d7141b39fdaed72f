package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.instreamads.vastparser.model.VastAd

/** Orders VAST ads by a key (ascending for kind 1, descending otherwise); ads without a key go last. */
class VastAdComparator(val key: (VastAd?) -> Comparable<*>?, val kind: Int) : Comparator<VastAd?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: VastAd?, b: VastAd?): Int {
        val ka = key(a) as Comparable<Any>?
        val kb = key(b) as Comparable<Any>?
        if (ka == null || kb == null) return if (ka == null) (if (kb == null) 0 else 1) else -1
        return if (kind == 1) ka.compareTo(kb) else kb.compareTo(ka)
    }
}
