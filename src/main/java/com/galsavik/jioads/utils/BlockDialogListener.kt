package com.galsavik.jioads.utils

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import org.json.JSONObject
import java.io.File

/**
 * The media cache's index: which file a media URL was cached in and until when it may be used
 * (kept in the media type's preferences under the cache file name), and error text.
 */
object BlockDialogListener {

    /**
     * The cached file of the media, or null when none is cached, it has expired or its file is
     * gone. The key is the custom file name, else the default one, else the URL without its query.
     */
    @JvmStatic
    fun getCachedFilePath(fileUrl: String?, prefs: SharedPreferences, customFileName: String?, defaultFileName: String?): String? {
        var key = if (!TextUtils.isEmpty(customFileName)) customFileName else defaultFileName
        if (TextUtils.isEmpty(key)) key = fileUrl?.substringBefore('?')
        if (key.isNullOrEmpty()) return null
        val entry = prefs.getString(key, null) ?: return null
        return try {
            val json = JSONObject(entry)
            val path = json.optString("path")
            if (json.optLong("expiry") > System.currentTimeMillis() && File(path).exists()) {
                path
            } else {
                prefs.edit().remove(key).apply()
                null
            }
        } catch (e: Exception) {
            prefs.edit().remove(key).apply()
            null
        }
    }

    /** Records the cached file of fileName, usable until expiry (milliseconds). */
    @JvmStatic
    fun putCachedFilePath(path: String, expiry: Long, prefs: SharedPreferences, fileName: String) {
        prefs.edit().putString(fileName, JSONObject().put("path", path).put("expiry", expiry).toString()).apply()
    }

    @JvmStatic
    fun exceptionToString(e: Throwable?): String = Log.getStackTraceString(e)
}
