/*
 * Volley request that carries a params map and returns the whole NetworkResponse as its parsed
 * result, with cache data taken from the response headers.
 */
package com.galsavik.jioads.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

internal class ParamsRequest(
    method: Int,
    url: String?,
    @JvmField val params: Map<*, *>?,
    listener: Response.Listener<*>,
    errorListener: Response.ErrorListener?
) : Request<Any>(method, url, errorListener) {

    /**
     * The raw NetworkResponse itself becomes the success value, so no body is decoded here.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<Any> =
        Response.success<Any>(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: Any) {
    }
}
