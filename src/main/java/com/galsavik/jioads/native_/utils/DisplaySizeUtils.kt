/*
 * Picks the first standard ad size in a fixed fallback chain that fits inside the publisher's
 * view. Each candidate is converted from dp to pixels and compared with the view's width and
 * height. If it does not fit, the function calls itself with the next size in the chain: 970x250,
 * 970x90, 728x90, 320x100, 320x50, 300x600, 300x250, 300x50, 160x600. The chain ends at 160x600,
 * which returns null instead of recursing. The result is a width-height pair in pixels, or null
 * when nothing fits.
 */
package com.galsavik.jioads.native_.utils

import android.view.ViewGroup
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.Constants

/**
 * Walks down the chain of dynamic display sizes, starting at [displayAdSize],
 * and returns the first one (in pixels) that fits inside the publisher's view, or null.
 */
fun findFittingSize(displayAdSize: String, nativeAdViewfromPublisher: ViewGroup): IntArray? {
    // Stays null when the view has no size yet, or when displayAdSize matches none of the chain's
    // strings.
    var sizes: IntArray? = null

    // Width and height read 0 before the view has been laid out, so calling this before layout
    // yields null.
    val widthSetbyPublisher = nativeAdViewfromPublisher.width
    val heightSetbyPublisher = nativeAdViewfromPublisher.height

    if (widthSetbyPublisher > 0 && heightSetbyPublisher > 0) {
        // Convert dp values to pixels
        val defWidth970 = AdUtils.dpToPx(970.0f)
        val defWidth728 = AdUtils.dpToPx(728.0f)
        val defHeight600 = AdUtils.dpToPx(600.0f)

        val defWidth320 = AdUtils.dpToPx(320.0f)
        val defWidth300 = AdUtils.dpToPx(300.0f)
        val defHeight250 = AdUtils.dpToPx(250.0f)

        val defWidth160 = AdUtils.dpToPx(160.0f)
        val defHeight100 = AdUtils.dpToPx(100.0f)
        val defHeight90 = AdUtils.dpToPx(90.0f)
        val defHeight50 = AdUtils.dpToPx(50.0f)


        // Fits use <=, so a size exactly equal to the view is accepted. Example: a 400 x 120 dp
        // view starting at 970x250 falls through 970x250, 970x90 and 728x90. It reaches 320x100,
        // which fits, so the result is 320 and 100 converted to pixels.
        if (displayAdSize == Constants.DynamicDisplaySize.SIZE_970x250.dynamicSize) {
            if (defWidth970 <= widthSetbyPublisher && defHeight250 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth970, defHeight250)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_970x90.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_970x90.dynamicSize) {
            if (defWidth970 <= widthSetbyPublisher && defHeight90 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth970, defHeight90)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_728x90.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_728x90.dynamicSize) {
            if (defWidth728 <= widthSetbyPublisher && defHeight90 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth728, defHeight90)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_320x100.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_320x100.dynamicSize) {
            if (defWidth320 <= widthSetbyPublisher && defHeight100 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth320, defHeight100)
            } else {
                // The chain is not ordered by area: a view too small for 320x50 tries 300x600
                // next. So a narrow, tall view of 310 x 700 dp fails both 320-wide sizes and gets
                // 300x600.
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_320x50.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_320x50.dynamicSize) {
            if (defWidth320 <= widthSetbyPublisher && defHeight50 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth320, defHeight50)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_300x600.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_300x600.dynamicSize) {
            if (defWidth300 <= widthSetbyPublisher && defHeight600 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth300, defHeight600)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_300x250.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_300x250.dynamicSize) {
            if (defWidth300 <= widthSetbyPublisher && defHeight250 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth300, defHeight250)
            } else {
                // A view that fails 300x250 still gets 300x50 if it is at least 300 dp wide and 50
                // dp tall.
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_300x50.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_300x50.dynamicSize) {
            if (defWidth300 <= widthSetbyPublisher && defHeight50 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth300, defHeight50)
            } else {
                sizes = findFittingSize(Constants.DynamicDisplaySize.SIZE_160x600.dynamicSize, nativeAdViewfromPublisher)
            }
        } else if (displayAdSize == Constants.DynamicDisplaySize.SIZE_160x600.dynamicSize) {
            // This is the last link; no smaller size is tried, so returning null here ends the
            // whole chain.
            if (defWidth160 <= widthSetbyPublisher && defHeight600 <= heightSetbyPublisher) {
                sizes = intArrayOf(defWidth160, defHeight600)
            } else {
                return null
            }
        }
    }

    // Each recursion level passes its result straight up, so the caller gets the pixel pair from
    // whichever level found a fit.
    return sizes
}
