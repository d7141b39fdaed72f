package com.galsavik.jioads.videomodule.renderer

import android.view.View
import android.view.ViewGroup
import com.galsavik.jioads.common.AdConfig

/**
 * Puts a video ad's player layout ([viewHolder]) and its companion view into the publisher's
 * container for the ad [host]; a full-bleed companion takes the whole area.
 */
class AdRenderer(val host: AdConfig, val layout: Layout, val config: Config, val viewHolder: AdViewHolder) {
    class Layout(val companionView: View?)

    class Config(val isFullBleed: Boolean)

    fun attach(container: ViewGroup) {
        detach()
        viewHolder.adView?.let { container.addView(it) }
        layout.companionView?.let {
            if (config.isFullBleed) {
                container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                container.addView(it)
            }
        }
    }

    fun detach() {
        layout.companionView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val view = viewHolder.adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
