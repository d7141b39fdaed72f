package com.galsavik.jioads.jioreel.ssai

/** A task of the SSAI controller, run when the user acts on an ad (e.g. its CTA click trackers). */
interface a_2 {
    fun a()
}
