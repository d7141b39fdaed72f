/*
 * Runs one of three periodic jobs, chosen by kind, after casting target to the type that job
 * needs. Kind 0 counts a native ad refresh timer up in 1000 ms steps; once the timer reaches its
 * duration, it stops the timer and signals the timer's handler. Kind 1 restarts a ringtone that
 * has stopped playing. Any other kind adds one to every tracked session duration and refreshes the
 * ongoing call notification for the active call. The fixed 1000 ms step in kind 0 matches wall
 * time only if the task is scheduled once per second.
 */
package com.galsavik.jioads.native_.utils

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.Ringtone
import android.os.Build
import android.util.Log
import androidx.appcompat.widget.w_2
import com.google.android.gms.internal.ads.g_2
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.ui.service.JseForegroundService
import app.core.DispatchTask
import app.analytics.AppLogger
import java.util.TimerTask

/**
 * Timer task whose [kind] selects the job run on each tick:
 * 0 counts down the native ad refresh timer, 1 replays the ringtone if it stopped,
 * anything else advances the call durations and refreshes the ongoing call notification.
 */
class DispatchTimerTask(
    val target: Any,
    val kind: Int,
) : TimerTask() {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    // If target is the wrong type, this throws ClassCastException and the empty
                    // catch swallows it, so the tick does nothing.
                    val timer = target as NativeRefreshTimer
                    timer.elapsed += 1000L
                    // A duration of zero or less never finishes. Example: with duration 30000, the
                    // 30th tick brings elapsed to 30000 and ends the countdown.
                    if (timer.duration > 0 && timer.elapsed >= timer.duration) {
                        if (JioAds.getInstance()
                                .getLogLevel() != JioAds.LogLevel.NONE
                        ) {
                            Log.d("merc", timer.adTag + ": Refresh Timer finished, cache ad will call")
                        }
                        // Elapsed is reset to 0 so that a later restart counts from zero. Message
                        // 1 tells the handler the countdown is over, and cancelling the Timer
                        // stops further ticks.
                        timer.isActive = false
                        timer.elapsed = 0
                        timer.handler?.sendEmptyMessage(1)
                        timer.timer?.cancel()
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                // Field c must hold a Ringtone or null; null means there is nothing to replay.
                val service = target as w_2
                val ringtone = service.c as Ringtone?
                if (ringtone != null && !ringtone.isPlaying) {
                    AppLogger.getInstance()
                    ringtone.play()
                }
            }
            else -> {
                val scope = target as JseForegroundService
                // Locking on the service serializes this update with any other code that
                // synchronizes on the same service object.
                synchronized(scope) {
                    try {
                        val notificationManager = scope.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // With no duration map there is nothing to advance, and this return leaves
                        // run entirely.
                        val durations = scope.sessionDurations ?: return
                        val iterator = durations.keys.iterator()
                        while (iterator.hasNext()) {
                            val durationKey = iterator.next()
                            // Every tracked session gains one per tick, whether or not it is
                            // shown. Replacing the value of an existing key is not a structural
                            // change, so the key iterator stays valid. A null value makes !!
                            // throw; the catch below handles it, and the remaining keys are
                            // skipped.
                            val newDuration = durations[durationKey]!! + 1L
                            durations[durationKey] = newDuration
                            // The active call id is read again for each key. A value of -1 falls
                            // back to r(), but only when k() returns 1.
                            var activeCallId = w_2.l().p()
                            if (activeCallId == -1L && w_2.l().k() == 1) {
                                activeCallId = w_2.l().r()
                            }
                            // Only the active session updates the notification and the main
                            // handler; other sessions just keep counting.
                            if (durationKey == activeCallId) {
                                val durationStr = JseForegroundService.formatDuration(newDuration)
                                scope.notificationBuilder?.let { builder ->
                                    builder.setContentText("Ongoing Call | ${durationStr}")
                                    builder.setOngoing(true)
                                    val notification = builder.build()
                                    // Posting under 8899, the same id given to startForeground,
                                    // replaces the existing notification instead of adding a
                                    // second one.
                                    notificationManager.notify(8899, notification)
                                    // On API 29 and up, g_2.p is called here in place of
                                    // startForeground.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        g_2.p(scope, notification)
                                    } else {
                                        scope.startForeground(8899, notification)
                                    }
                                }
                                // Hands the formatted duration to the main thread as a
                                // DispatchTask of kind 20.
                                scope.mainHandler.post(DispatchTask(scope, durationStr, 20))
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.getInstance()
                        e.message
                    }
                }
            }
        }
    }
}
