/*
 * Switches which AdViewHolder views are visible as focus moves, with type choosing the behaviour.
 * Type 0 swaps the normal view for the skip view and moves focus onto it. Type 1 shows the play
 * button while focused and the pause button otherwise, hiding the overlay either way. Every other
 * type brings the normal view back when focus leaves.
 */
package com.galsavik.jioads.videomodule

import android.view.View
import com.galsavik.jioads.videomodule.renderer.AdViewHolder

class FocusChangeListener(val holder: AdViewHolder, val type: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val branch = type
        when (branch) {
            0 -> {
                if (hasFocus && holder.skipView != null) {
                    holder.normalView?.setVisibility(View.GONE)
                    holder.skipView?.setVisibility(View.VISIBLE)
                    // Installed before requestFocus, so when the skip view later loses focus its
                    // own listener brings the normal view back.
                    holder.skipView?.onFocusChangeListener = FocusChangeListener(holder, 2)
                    holder.skipView?.requestFocus()
                }
            }
            1 -> {
                if (!hasFocus) {
                    holder.playButton?.setVisibility(View.GONE)
                    holder.pauseButton?.setVisibility(View.VISIBLE)
                    holder.overlay?.setVisibility(View.GONE)
                } else {
                    holder.overlay?.setVisibility(View.GONE)
                    holder.pauseButton?.setVisibility(View.GONE)
                    holder.playButton?.setVisibility(View.VISIBLE)
                }
            }
            else -> {
                if (!hasFocus) {
                    holder.skipView?.setVisibility(View.GONE)
                    holder.normalView?.setVisibility(View.VISIBLE)
                } else {
                    holder.normalView?.setVisibility(View.GONE)
                }
            }
        }
    }
}
