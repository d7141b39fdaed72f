/*
 * Runs deferred popup work for VideoPlayer, with type choosing the job. Type 0 empties the
 * container, shows the popup window over it and switches the expand button to the expanded icon.
 * It then notifies the callback, applies the audio state as the volume and starts playback if the
 * playback state is c_2.e. Every other type only clears the transitioning flag.
 */
package com.galsavik.jioads.videomodule

import android.util.Log
import androidx.work.c_2
import com.galsavik.jioads.adinterfaces.JioAds

class PopupShowRunnable(val owner: VideoPlayer, val type: Int) : Runnable {
    override fun run() {
        val branch = type
        when (branch) {
            0 -> {
                try {
                    owner.container?.removeAllViews()
                    owner.popupWindow?.showAtLocation(owner.container, 17, 0, 0)
                    val renderer = owner.adRenderer
                    if (renderer != null) {
                        val holder = renderer.viewHolder
                        holder.expandedIcon?.let {
                            holder.expandButton?.setImageDrawable(it)
                        }
                    }
                    owner.callback?.onAdExpand()
                    val videoPlayer = owner.player
                    if (videoPlayer != null) {
                        val state = owner.audioState
                        // Any audio state other than c_2.j or c_2.k throws here, and the catch
                        // below logs it, so playback is not started.
                        videoPlayer.setVolume(
                            when (state) {
                                c_2.j -> 0
                                c_2.k -> 1
                                else -> throw NoWhenBranchMatchedException()
                            }
                        )
                    }
                    if (owner.playbackState == c_2.e) owner.player?.start()
                } catch (e: Exception) {
                    // A failure at any step is logged at error level and swallowed, and the steps
                    // after it are skipped.
                    val message = owner.logTag() + ": WeakReference icon Popup showAtLocation. " + storage.NetworkUtils.describeException(e, StringBuilder())
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                        Log.e("merc", message)
                }
            }
            1, 2, 3 -> {
                owner.transitioning = false
            }
            else -> {
                owner.transitioning = false
            }
        }
    }
}
