/*
 * Holds two unrelated helpers. The first gives a list-item avatar TextView a randomly tinted
 * placeholder background and a matching text color. The second copies the device logcat stream,
 * line by line, into a size-rotated file in a JuiceLogs folder. The logging helper checks a
 * storage or media-image permission, switches AppLogger to file logging, then starts a background
 * coroutine that clears logcat and appends every new line. Each call starts another such reader
 * writing to the same file.
 */
package app.util2

import androidx.core.content.ContextCompat

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Environment
import android.widget.TextView
import com.galsavik.jse.App
import com.galsavik.jse.R
import app.analytics.AppLogger
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AppUtils {

    /**
     * Tints the default picture drawable with SRC_ATOP, so the chosen color replaces the
     * drawable's pixels but keeps its alpha shape. clipToOutline clips the view to its outline.
     * Text is black for state5 and state6 and white for the other ten colors.
     */
    fun styleItemPhoto(context: Context, item_photo: TextView) {
        item_photo.clipToOutline = true
        val states = listOf(
            R.color.state1, R.color.state2, R.color.state3, R.color.state4,
            R.color.state5, R.color.state6, R.color.state7, R.color.state8,
            R.color.state9, R.color.state10, R.color.state11, R.color.state12
        )
        // Picked afresh on every call, so the same row can change color each time it is styled.
        val color = states.random()
        val bg = ContextCompat.getDrawable(context, R.drawable.ic_default_picture)
        // If the drawable cannot be loaded, bg is null: the tint is skipped and the view's
        // background is cleared.
        bg?.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP)
        item_photo.background = bg
        when (color) {
            R.color.state5, R.color.state6 ->
                item_photo.setTextColor(context.getColor(R.color.black))
            else ->
                item_photo.setTextColor(context.getColor(R.color.white))
        }
    }

    @JvmStatic
    fun startDebugLogging() {
        // Log capture runs only when the build is "debug"
        if ("qa" != "debug") return
        val holder = ReviewHelper.appContextHolder
        // Either permission is enough. WRITE_EXTERNAL_STORAGE covers older Android releases and
        // READ_MEDIA_IMAGES covers newer ones.
        val granted =
            ContextCompat.checkSelfPermission(holder.context, "android.permission.WRITE_EXTERNAL_STORAGE") ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(holder.context, "android.permission.READ_MEDIA_IMAGES") ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED

        if (!granted) return

        AppLogger.getInstance().setFileLogging(true)
        try {
            // On Android 11 and later the logs go to the app-specific external files directory.
            // Earlier releases use the shared external storage root.
            val folder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                File(App.instance.getExternalFilesDir(null), "JuiceLogs")
            else
                File(Environment.getExternalStorageDirectory(), "JuiceLogs")
            if (!folder.exists()) folder.mkdirs()
            var path = ""
            // GlobalScope ties the reader to no lifecycle, so it keeps running until the logcat
            // stream ends.
            GlobalScope.launch(Dispatchers.Default) {
                // Clearing the buffer first means only entries logged after this point are
                // captured.
                Runtime.getRuntime().exec("logcat -c")
                // logcat without -d streams indefinitely. useLines closes the reader once the
                // sequence ends.
                val stdin = Runtime.getRuntime().exec("logcat").inputStream
                stdin.bufferedReader().useLines { lines: Sequence<String> ->
                    lines.forEach { line ->
                        try {
                            path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                folder.absolutePath + "/" + "appLog.log"
                            else
                                folder.absolutePath + "/" + "appLog.log"
                            // The size is checked before every line, so rotation happens at most
                            // one line after the threshold is crossed.
                            val logFile = File(path)
                            // Rotate the log once it reaches about 5 MB
                            if (logFile.exists() && logFile.length() >= 5000000L) {
                                AppLogger.getInstance()
                                val old = File(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                        folder.absolutePath + "/" + "appLog_old.log"
                                    else
                                        folder.absolutePath + "/" + "appLog_old.log"
                                )
                                // Only one earlier generation is kept. When appLog.log reaches
                                // 5,000,000 bytes it replaces any appLog_old.log, and the next
                                // line starts a new appLog.log, so the two files stay near 10 MB
                                // together.
                                if (old.exists()) old.delete()
                                logFile.renameTo(old)
                            }
                            // Recreates the folder if it was removed while the reader was running.
                            if (!folder.exists()) folder.mkdirs()
                            // Opening and closing the writer for each line flushes it to disk at
                            // once and keeps the size check current, at the cost of one file open
                            // per line.
                            val fw = FileWriter(logFile, true)
                            fw.write("\n$line")
                            fw.close()
                        } catch (e: IOException) {
                            // A failed write drops only that line; the loop goes on with the next
                            // one.
                            AppLogger.getInstance()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // This catch covers only the setup before launch, because the coroutine body runs
            // later on another thread.
            AppLogger.getInstance()
            e.printStackTrace()
        }
    }
}
