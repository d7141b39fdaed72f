/*
 * Restores the inline ad after the popup is dismissed. It takes the ad view out of whatever parent
 * holds it, detaches the renderer and refreshes layout and focus. It then swaps the expand button
 * back to the collapsed icon, notifies the callback and reapplies the audio state as the volume.
 */
package com.galsavik.jioads.videomodule

import android.util.Log
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.work.c_2
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.JioAds

class PopupDismissListener(val owner: VideoPlayer) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // The restore steps run only when both a player and a renderer exist; otherwise only
        // popupWindow is cleared.
        if (owner.player != null && owner.adRenderer != null) {
            val message = a_2.j(owner, ": popup dismissed")
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                Log.d("merc", message)
            val adView = owner.viewHolder?.adView
            if (adView != null && adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            if (owner.viewHolder?.adView != null) {
                owner.adRenderer?.detach()
                owner.refreshLayout()
                owner.viewHolder!!.adView?.requestFocus()
                owner.popupPlayer?.setMuted(false)
                owner.videoPlayer?.active = false
            }
            val renderer = owner.adRenderer
            if (renderer != null) {
                val holder = renderer.viewHolder
                holder.collapsedIcon?.let {
                    holder.expandButton?.setImageDrawable(it)
                }
            }
            owner.callback?.onAdCollapsed()
            val audioState = owner.audioState
            if (audioState == c_2.j) owner.player?.setVolume(0)
            else if (audioState == c_2.k) owner.player?.setVolume(1)
        }
        // Cleared on every dismissal, whether or not the restore steps ran.
        owner.popupWindow = null
    }
}
