/*
 * Writes log lines under the tag "merc" only while JioAds.instance.logLevel is anything but NONE.
 * Splits long text into pieces so each piece can be logged whole.
 */
package com.galsavik.jioads.util

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds

object LogUtil {
    fun info(message: String) {
        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE)
            Log.i("merc", message)
    }

    fun debug(message: String) {
        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE)
            Log.d("merc", message)
    }

    fun error(message: String) {
        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE)
            Log.e("merc", message)
    }

    /**
     * For example, 9000 characters give two 4000-character chunks, 0 to 4000 and 4000 to 8000,
     * then the 1000-character tail. An empty string logs nothing. Each piece goes through debug,
     * so the level check still applies.
     */
    fun printLong(str: String) {
        try {
            // number of full 4000-character chunks
            val dataLoop = str.length / 4000

            // length of the remaining tail
            val dataLeft = str.length % 4000

            for (index in 0 until dataLoop) {
                val res = str.substring(4000 * index, 4000 * (index + 1))
                debug("" + res)
            }

            if (dataLeft > 0) {
                // print the remaining tail
                val res = str.substring(4000 * dataLoop, str.length)
                debug("" + res)
            }
        } catch (ex: Exception) {
            // A failure while slicing is logged here instead of reaching the caller.
            error("Error while printing long Response: " + AdUtils.stackTraceOf(ex))
        }
    }
}
