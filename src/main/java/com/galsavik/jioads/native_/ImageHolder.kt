/*
 * Holds a slot's name, size and centering flag with its ImageView and optional parent.
 */
package com.galsavik.jioads.native_

import android.view.ViewGroup
import android.widget.ImageView

internal class ImageHolder(
    val slotName: String?,
    val slotWidth: Int,
    val slotHeight: Int,
    val centered: Boolean
) {
    lateinit var imageView: ImageView
    var parent: ViewGroup? = null
}
