/*
 * Callback pair reporting a request's body, or its status code and error, plus headers.
 */
package com.galsavik.jioads.network

interface NetworkTaskListener {
    fun onSuccess(response: String?, headers: Map<String, String>?)
    fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?)
}
