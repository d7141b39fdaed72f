package com.galsavik.jioads.instream.audio

/**
 * Supplies a new, empty [HashMap] on every call.
 */
object HashMapSupplier : () -> Any {
    /**
     * Each call returns a distinct map, so no two callers share one.
     */
    override fun invoke(): Any = HashMap<Any, Any>()
}
