package com.galsavik.jioads.network

import com.galsavik.jioads.adinterfaces.JioAdError

/** What a request of the SDK's request task ended with: a body, or a failure. */
sealed class NetworkResult

/** The request answered; [body] is the response text (null when the answer had none). */
class NetworkSuccess(@JvmField val body: String?) : NetworkResult()

/** The request failed: [message] says how, [error] is the SDK error it maps to. */
class NetworkFailure(@JvmField val message: String?, @JvmField val error: JioAdError?) : NetworkResult()
