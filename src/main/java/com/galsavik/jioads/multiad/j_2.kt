package com.galsavik.jioads.multiad

/** Gets the text of a JavaScript file the SDK reads from the app's files (the OMID or targeting script). */
interface j_2 {
    fun b(script: String)
}
