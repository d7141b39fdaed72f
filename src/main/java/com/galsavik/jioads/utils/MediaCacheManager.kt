package com.galsavik.jioads.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import storage.NetworkUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The MediaCacheManager class is a media cache handler that takes urls for media type video or image and gives back <br>
 * the downloaded file path and byte[] for video and images respectively via an interface.
 * */
class MediaCacheManager(
    val mContext: Context,
    val mFileUrls: Map<String, String?>,
    val cacheKey: String?,
    val mMediaType: JioAds.MediaType,
    val skipDownload: Boolean,
    val customFileName: String?,
    val defaultFileName: String?,
    val callback: MapCallback?,
    val timeoutSeconds: Int?
) {

    /**
     * Shared across loop iterations: reset just before each file write and read right after it to
     * choose between recording the file and deleting it.
     */
    var downloadFailed = false
    /**
     * Rebuilt by startFetch whenever it is null, shut down or terminated.
     */
    var executor: ExecutorService? = null

    companion object {
        // Reads the whole stream; returns null if reading fails.
        @JvmStatic
        fun readBytes(inputStream: InputStream?): ByteArray? {
            // Only the buffer is closed here; the caller still owns and closes the input stream.
            var buffer: ByteArrayOutputStream? = null
            try {
                buffer = ByteArrayOutputStream()
                var nRead: Int
                val data = ByteArray(1024)
                // A null inputStream fails at the !! assertion inside the try, so the method
                // returns null for it as well; data is copied in 1024-byte chunks until read
                // reports -1.
                while (inputStream!!.read(data).also { nRead = it } != -1) {
                    buffer.write(data, 0, nRead)
                }
                return buffer.toByteArray()
            } catch (e: Exception) {
                return null
            } finally {
                buffer?.close()
            }
        }
    }

    /**
     * Off the main thread the fetch runs synchronously and the callback is posted to the main
     * looper; on the main thread it is queued and this method returns at once.
     */
    fun startFetch() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fetchAll();
        } else {
            val r = Runnable { fetchAll() }
            if (executor != null) {
                val isShutDown = executor!!.isShutdown
                if (!isShutDown) {
                    val isTerminated = executor!!.isTerminated
                    if (isTerminated) {
                        executor = Executors.newSingleThreadExecutor()
                    }
                } else {
                    executor = Executors.newSingleThreadExecutor()
                }
            } else {
                executor = Executors.newSingleThreadExecutor()
            }
            // Any exception escaping fetchAll is kept in the discarded Future, so in that case no
            // callback is made.
            executor?.submit(r)
            // shutdown still lets the queued fetch finish, but a later call from the main thread
            // then finds the executor shut down and builds a new one.
            executor?.shutdown()
        }
    }

    fun fetchAll() {
        // Filled in the order of mFileUrls keys; it is delivered even when the loop stops early on
        // an IOException.
        val result: MutableMap<String, FileInfo?> = HashMap()
        try {
            // VIDEO uses its own preferences store; IMAGE, AUDIO and any other type share the
            // image store.
            val p = if (mMediaType == JioAds.MediaType.VIDEO) NetworkUtils.getPreferences(mContext, "video_cache_pref") else NetworkUtils.getPreferences(
                mContext, "image_cache_pref"
            )
            for (fileType in mFileUrls.keys) {
                var fileData: Any? = null
                val fileUrl = mFileUrls[fileType]
                // Built before the cache lookup, so a null or malformed URL throws
                // MalformedURLException, an IOException that ends the loop at the outer catch;
                // entries already handled are still delivered.
                val url = URL(fileUrl)
//              check if file has already been cached via pref entry
                val filePath = BlockDialogListener.getCachedFilePath(fileUrl, p, customFileName, defaultFileName)
                // A non-null path is taken as a file from an earlier download, and no network
                // request is made for this entry.
                if (filePath != null) {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                        "merc",
                        "File already fetched during cache.: $skipDownload. fileUrl = $fileUrl"
                    )
//                  else from cached file
                    if (mMediaType == JioAds.MediaType.VIDEO || mMediaType == JioAds.MediaType.AUDIO) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                            "merc", "video path from local storage"
                        )
                        fileData = filePath
                    } else if (!skipDownload) { //              picks image content from local cache
                        var inputStream: FileInputStream? = null
                        try { //                  return image as byte[]
                            inputStream = FileInputStream(File(filePath))
                            fileData = readBytes(inputStream)
                            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                                "merc",
                                "image picked from local storage"
                            )
                        } catch (e: Exception) {
                            fileData = null
                            BlockDialogListener.exceptionToString(e)
                        } finally {
                            inputStream?.close()
                        }
                    }
                    //  if source is from local storage, just read the contents
                } else if (fileUrl != null && fileUrl.lowercase(Locale.getDefault())
                        .startsWith("file:///")
                ) {
                    // Local files are only read when skipDownload is false; otherwise the entry's
                    // FileInfo holds null.
                    if (!skipDownload) {
                        var inputStream: InputStream? = null
                        try {
                            inputStream = url.openConnection().getInputStream()
                            fileData = readBytes(inputStream)
                        } catch (e: Exception) {
                            BlockDialogListener.exceptionToString(e)
                            fileData = null
                        } finally {
                            inputStream?.close()
                        }
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                            "merc",
                            "image picked from local storage2"
                        )
                    }
                } else {
                    // One day in milliseconds; this stays the expiry when the response has no
                    // Cache-Control header.
                    var maxAge = 86400000L
                    // Despite its name this is a timeout in milliseconds used for both connect and
                    // read, e.g. timeoutSeconds 5 gives 5000 ms, and null gives 20000 ms.
                    val maxRetries = if (timeoutSeconds != null) {
                        timeoutSeconds * 1000
                    } else {
                        20000
                    }
                    var conn: HttpURLConnection? = null
                    var bytes: ByteArray? = null
                    try {
                        conn = url.openConnection() as HttpURLConnection
                        conn.requestMethod = "GET"
                        conn.readTimeout = maxRetries
                        conn.connectTimeout = maxRetries
                        conn.instanceFollowRedirects = true
                        conn.doOutput = false
                        conn.connect()
//                      if filecache is marked as true, check cache age to expire file at source
                        if (skipDownload) {
                            val map = conn.headerFields
                            var maxAgeNew: Long
                            maxAgeNew = if (map.containsKey("Cache-Control")) {
                                // Reset so that a header with none of the recognised directives
                                // ends up as zero.
                                maxAge = 0
                                try {
                                    val cacheControlHeaders = map["Cache-Control"]
                                    if (cacheControlHeaders != null) {
                                        // Comma-separated values across all Cache-Control lines
                                        // are handled in order, so a later directive overrides an
                                        // earlier one, e.g. "no-cache, max-age=60" ends at 60000.
                                        for (value in cacheControlHeaders.flatMap { it.split(",") }.map { it.trim() }) {
                                            if (value.startsWith("no-cache") || value.startsWith("no-store") || value.startsWith(
                                                    "must-revalidate"
                                                ) || value.startsWith("proxy-revalidate")
                                            ) {
                                                maxAge = 0
                                            } else if (value.startsWith("max-age")) {
                                                // Seconds become milliseconds, e.g. "max-age=600"
                                                // gives 600000.
                                                maxAge = value.substring(value.indexOf("=") + 1).toLong() * 1000
                                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                                                    "merc",
                                                    "Media Max Age value = $maxAge"
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // a malformed header value stops parsing, the max age read so far is kept
                                }
                                maxAge
                            } else {
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                                    "merc", "cache-control header absent"
                                )
                                86400000L
                            }
                            // Zero comes from a no-cache, no-store, must-revalidate or
                            // proxy-revalidate directive, max-age=0, or a header with none of the
                            // recognised directives. Nothing is stored then: the entry gets no
                            // data, and the later entries and the final callback go on.
                            if (maxAgeNew == 0.toLong()) {
                                conn.disconnect()
                                result[fileType] = FileInfo(fileType, null)
                                continue
                            }
                            // The expiry is capped at one day, e.g. max-age=172800 gives 172800000
                            // ms, which is cut down to 86400000.
                            maxAge = if (maxAge > 86400000L) {
                                86400000L
                            } else {
                                maxAge
                            }
                            var fileName: String?
                            fileName = if (!TextUtils.isEmpty(customFileName)) {
                                customFileName
                            } else {
                                defaultFileName
                            }
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = fileUrl
                                if (fileName != null && fileName.contains("?")) {
                                    fileName = fileName.substring(0, fileName.indexOf("?"))
                                }
                            }
                            val folderName: String?
                            folderName = when (mMediaType) {
                                JioAds.MediaType.AUDIO -> {
                                    "jioAudio"
                                }
                                JioAds.MediaType.VIDEO -> {
                                    "jioVideo"
                                }
                                JioAds.MediaType.IMAGE -> {
                                    "JioImage"
                                }
                                else -> {
                                    null
                                }
                            }
                            val videoDirectoryPath =
                                mContext.filesDir?.absolutePath + File.separator + folderName
                            val f = File(videoDirectoryPath)
                            // mkdir creates only the last folder, so it relies on the files
                            // directory already existing.
                            if (!f.exists()) f.mkdir()
                            val path = url.path
                            // Keeps the last path segment after either slash kind, e.g. path
                            // "/media/clip.mp4" gives "clip.mp4".
                            val fileNameEnd = path?.substring(
                                Math.max(
                                    path.lastIndexOf('/'), path.lastIndexOf('\\')
                                ) + 1
                            )
                            // The millisecond prefix keeps repeated downloads of the same name
                            // from sharing a file, e.g. "<millis>__clip.mp4".
                            val file = File(f, "" + System.currentTimeMillis() + "__" + fileNameEnd)
                            downloadFailed = false
                            var output: BufferedOutputStream? = null
                            var inputStream: InputStream? = null
                            try {
                                output = BufferedOutputStream(
                                    FileOutputStream(file)
                                )
                                inputStream = conn.inputStream
                                // The whole body is held in memory before it is written, so that
                                // the same bytes can also be returned for images.
                                bytes = readBytes(inputStream)
                                output.write(bytes)
                                output.flush()
                            } catch (e: Exception) {
                                // This covers open, read and write failures; readBytes returning
                                // null also ends up here because output.write rejects null.
                                downloadFailed = true
                                BlockDialogListener.exceptionToString(e)
                            } finally {
                                output?.close()
                                inputStream?.close()
                            }
                            conn.disconnect()
                            if (!downloadFailed) {
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                                    "merc", "$mMediaType File Cached at : $fileName"
                                )
                                // The stored value is the expiry moment, i.e. now plus the capped
                                // max age, not the time the file was made.
                                val creationTime = maxAge + System.currentTimeMillis()
                                if (fileName != null) {
                                    BlockDialogListener.putCachedFilePath(file.absolutePath, creationTime, p, fileName)
                                }
//                              return filepath for video, byte[] for image
                                fileData = if (mMediaType == JioAds.MediaType.VIDEO || mMediaType == JioAds.MediaType.AUDIO) {
                                    file.absolutePath + "#" + cacheKey
                                } else {
                                    bytes
                                }
                            } else {
//                              file was partially downloaded, delete it
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                                    "merc", "file was partially downloaded, deleting from " + file.absolutePath
                                )
                                file.delete()
                                // bytes may still be non-null if the read succeeded and only the
                                // file write failed, so the caller can get image data that was
                                // never cached.
                                fileData = bytes
                            }
                        } else {
                            // Without skipDownload only an HTTP 200 body is returned; any other
                            // status code gives null data.
                            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                var inputStream: InputStream? = null
                                try {
                                    inputStream = conn.inputStream
                                    bytes = readBytes(inputStream)
                                } catch (e: Exception) {
                                    BlockDialogListener.exceptionToString(e)
                                    bytes = null
                                } finally {
                                    inputStream?.close()
                                }
                                conn.disconnect()
                                fileData = bytes
                            } else {
                                fileData = null
                            }
                        }
                    } catch (e: Exception) {
                        // A failure in connect or header handling gives whatever bytes were read
                        // before it, usually null.
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.e(
                            "merc", "Exception while downloading file: " + BlockDialogListener.exceptionToString(e)
                        )
                        e.message
                        fileData = bytes

                    } finally {
                        // Runs even after the earlier disconnect calls, so the connection is
                        // released on every path through this branch, including the early
                        // continue.
                        conn?.disconnect()
                    }
                }
                // Entries skipped by the zero max age continue have already been stored with null
                // data and do not reach this line.
                result[fileType] = FileInfo(fileType, fileData)
            }
        } catch (e: IOException) {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d(
                "merc", "Exception while downloading file: " + BlockDialogListener.exceptionToString(e)
            )
        }
        // Posting to the main looper keeps onResult on the main thread when the fetch ran on the
        // executor or another worker.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val mainLooper = Looper.getMainLooper()
            Handler(mainLooper).post(object : Runnable {
                override fun run() {
                    callback?.onResult(result)
                }
            })
        } else {
            callback?.onResult(result)
        }
    }
}
