/*
 * Three tracker kinds; @Keep stops code shrinking from removing or renaming them.
 */
package com.galsavik.retargeting

import androidx.annotation.Keep

@Keep
enum class TrackerType {
    CLICK,
    IMPRESSION,
    VIEWABLE
}
