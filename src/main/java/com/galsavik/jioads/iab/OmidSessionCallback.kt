package com.galsavik.jioads.iab

import kotlin.jvm.internal.Ref

/**
 * Starts an OMID ad session on the thread it is run on and keeps it in [sessionRef] (part of the
 * OM stand-in: see [OmHelper]).
 */
class OmidSessionCallback(val session: OmHelper.OmAdSession, val sessionRef: Ref.ObjectRef<Any?>) : Runnable {
    override fun run() {
        sessionRef.element = session
    }
}
