/*
 * Builds a JioAdError by copying the code, title and description held by the given error type, and
 * returns a new instance on each call.
 */
package com.galsavik.jioads.adinterfaces

internal object JioAdErrorFactory {

    fun create(jioAdErrorType: JioAdError.JioAdErrorType): JioAdError {
        val jioAdError = JioAdError()
        jioAdError.errorCode = jioAdErrorType.errorCode
        jioAdError.errorTitle = jioAdErrorType.errorTitle
        jioAdError.errorDescription = jioAdErrorType.errorDescription
        return jioAdError
    }
}
