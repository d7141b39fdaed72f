/*
 * Holds one vendor key with its verification parameters, verification URL and skip offset.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class OmVerificationData(
    var vendorKey: String? = null,
    var verificationParameters: String? = null,
    var verificationUrl: String? = null,
    var skipOffset: String? = null
)
