/*
 * Immutable record of conversion settings; each of its six fields may be null.
 */
package com.galsavik.retargeting.data

data class ConversionDataModel(
    val level: String?,
    val value: Int?,
    val linkedTo: String?,
    val event: String?,
    val timeout: Int?,
    val unitOfTime: String?
)
