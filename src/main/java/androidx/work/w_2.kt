/*
 * Bundles many unrelated behaviours into one class whose only instance state is the integer
 * `mode`, which each method reads in its own way. It can be a branch selector, a minimum Android
 * log priority, a gradient stop count or the value passed to the retry counter. Instance methods
 * cover preference summaries, reflective view visibility, log-level-gated logging, view-model
 * creation, gradient parsing from a JSON reader, handling of post results and writing byte buffers
 * to files. The companion holds stateless helpers for tag building, public-suffix rule search,
 * timeout-queue waiting, frame padding and HTTP status lines. Its static fields are shared by
 * every instance.
 */
package androidx.work

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.w0_2
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.R
import com.galsavik.retargeting.datastore.RetargetPref
import app.p0_2
import org.json.JSONException
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.logging.Logger

/**
 * Every interface listed here is implemented by each instance, but what most methods return
 * depends on the `mode` the instance was built with.
 */
open class w_2 : androidx.appcompat.view.menu.a0_2, androidx.customview.widget.c_2,
    androidx.customview.widget.d_2, u0.a_2, d1.c_2, n.a_2, e2.b_2, m3.a_2, w2.a_2, x2.c_2, y2.v_2, r2.d_2, y2.k_2,
    a2.b_2, l2.g0_2, androidx.lifecycle.o0_2, d6.a_2 {

    // Selects which of the merged behaviours this instance provides; also the minimum log priority.
    @JvmField
    var mode: Int

    constructor() {
        // With mode 11 the four logging methods stay silent, because every Android log priority
        // from VERBOSE (2) to ASSERT (7) is below 11.
        mode = 11
    }

    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Builds an instance with mode 13, which also silences all logging.
     */
    constructor(obj: Any?) : this(13)

    constructor(mode: Int, extra: Int) {
        // Values outside 1..29 fall back to 0, so 30 and -1 both become 0.
        this.mode = when (mode) {
            in 1..29 -> mode
            else -> 0
        }
    }

    /**
     * In mode 5 the preference must be an EditTextPreference; in any other mode it is cast to
     * ListPreference and throws ClassCastException otherwise. A null or empty text or entry is
     * replaced by the R.string.not_set string, because TextUtils.isEmpty is true for both.
     */
    fun getSummary(preference: Preference?): CharSequence? {
        when (mode) {
            5 -> {
                val editTextPreference: EditTextPreference = preference as EditTextPreference
                return if (TextUtils.isEmpty(editTextPreference.text)) editTextPreference.a.getString(R.string.not_set) else editTextPreference.text
            }
            else -> {
                val listPreference: ListPreference = preference as ListPreference
                return if (TextUtils.isEmpty(listPreference.entry)) listPreference.a.getString(R.string.not_set) else listPreference.entry
            }
        }
    }

    /**
     * Writes visibility bits straight into View's private mViewFlags field by reflection, so
     * View.setVisibility is not called. If the field cannot be found, every call does nothing.
     */
    fun setViewVisibility(view: View?, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            // This is set even when the lookup failed, so a missing field is searched for only
            // once for the whole process.
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val startingFlags: Int = field.getInt(view)
                // Clears only the two visibility bits and keeps every other flag. For example,
                // flags 0x1D with visibility 0 (VISIBLE) give 0x1D and ~0x0C = 0x11.
                viewFlagsField!!.setInt(
                    view,
                    visibility or (startingFlags and VISIBILITY_MASK.inv())
                )
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    fun noOp() {}

    /**
     * Logs only when `mode` is at most Log.WARN (5), so mode 3 lets debug, info, warn and error
     * through. Only the first throwable is attached and any further ones are dropped.
     */
    fun warn(tag: String?, msg: String?, vararg errors: Throwable) {
        if (mode <= Log.WARN) {
            if (errors.size >= 1) {
                Log.w(tag, msg, errors[0])
            } else {
                Log.w(tag, msg)
            }
        }
    }

    /**
     * In mode 0 the requested class is ignored. Mode 1 needs an accessible no-arg constructor and
     * a non-null class, or it throws. Any other mode returns a new r0.e_2.
     */
    override fun a(modelClass: Class<*>?): androidx.lifecycle.m0_2 {
        return when (mode) {
            0 -> {
                w0_2(true)
            }
            1 -> {
                try {
                    modelClass!!.newInstance() as androidx.lifecycle.m0_2
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            else -> {
                r0.e_2()
            }
        }
    }

    override fun apply(o: Any?): Any? {
        val input = o as List<*>?
        var output: ArrayList<Any?>? = null
        // A null input returns null, and an empty list returns a new empty list.
        if (input != null) {
            output = ArrayList(input.size)
            val iterator = input.iterator()
            // A non-empty input always ends in an exception.
            if (iterator.hasNext()) {
                a.a_2.A(iterator.next())
                throw NullPointerException()
            }
        }
        return output
    }

    @Throws(m2.b_2::class)
    override fun b(jsonReader: m2.d_2, scale: Float): Any {
        val rawColors: MutableList<Float> = ArrayList()

        // The array was started by Keyframes but we must end it since we saw its contents.
        val isArray = jsonReader.b0() == m2.c_2.BEGIN_ARRAY
        if (isArray) {
            jsonReader.t()
        }
        while (jsonReader.W()) {
            rawColors.add(jsonReader.Y().toFloat())
        }
        // The array is closed only when it was opened here; otherwise the caller owns both ends.
        if (isArray) {
            jsonReader.U()
        }
        if (mode == -1) {
            mode = rawColors.size / 4
        }
        val positions = FloatArray(mode)
        val colors = IntArray(mode)
        var r = 0
        var g = 0
        // `mode * 4` must not exceed the number of values read, or rawColors[i] throws
        // IndexOutOfBoundsException.
        for (i in 0 until mode * 4) {
            val colorIndex = i / 4
            val value = rawColors[i].toDouble()
            when (i % 4) {
                0 -> positions[colorIndex] = value.toFloat() // Position
                1 -> {
                    // toInt truncates, so 0.5 becomes 127 rather than 128.
                    r = (value * 255.0).toInt() // R
                }
                2 -> {
                    g = (value * 255.0).toInt() // G
                }
                3 -> {
                    // B
                    colors[colorIndex] = Color.argb(255, r, g, (value * 255.0).toInt())
                }
            }
        }
        // The rest of this method reads positions back from field `a` and colours from field `b`,
        // and rewrites the colours in place.
        val gradientStops = i2.c_2(colors, positions)
        if (rawColors.size > mode * 4) {
            // Gradient contains opacity stops.
            val originalIndex = mode * 4
            val positionCount = (rawColors.size - originalIndex) / 2
            val opacityPositions = DoubleArray(positionCount)
            val opacities = DoubleArray(positionCount)
            var o = 0
            var i: Int = originalIndex
            while (i < rawColors.size) {
                // Parity is taken on the absolute index, which works because originalIndex is a
                // multiple of 4 and therefore even, so each even index is the position of a pair.
                if (i % 2 == 0) {
                    opacityPositions[o] = rawColors[i].toDouble()
                } else {
                    opacities[o] = rawColors[i].toDouble()
                    o++
                }
                i++
            }
            for (colorIndex in 0 until gradientStops.b.size) {
                val color: Int = gradientStops.b[colorIndex]
                val position: Double = gradientStops.a[colorIndex].toDouble()
                var alpha = 0.0
                var found = false
                // Uses the first opacity point at or after the stop and interpolates from the
                // point before it. With points (0, 1.0) and (1, 0.0), a stop at 0.25 gets t =
                // 0.25, opacity 0.75 and alpha 191. A stop before the first point clamps t to 0.
                // With only one point the loop never runs.
                for (k in 1 until positionCount) {
                    val q0 = opacityPositions[k - 1]
                    val q1 = opacityPositions[k]
                    if (q1 >= position) {
                        val opacity0 = opacities[k - 1]
                        val opacity1 = opacities[k]
                        val t: Double = ((position - q0) / (q1 - q0)).coerceIn(0.0, 1.0)
                        // Linearly interpolate between points.
                        alpha = ((opacity1 - opacity0) * t + opacity0) * 255.0
                        found = true
                        break
                    }
                }
                if (!found) {
                    alpha = opacities[positionCount - 1] * 255.0 // Use the last value
                }
                gradientStops.b[colorIndex] =
                    Color.argb(alpha.toInt(), Color.red(color), Color.green(color), Color.blue(color))
            }
        }
        return gradientStops
    }

    override fun c(key: r2.f_2?, writer: u2.l_2?) {
    }

    @Throws(JSONException::class)
    override fun d(statusCode: Int, response: String) {
        // Code 200 or any 4xx deletes the stored event, so a 404 is not retried. A 5xx code only
        // bumps the retry count. Other codes such as 201, 302 or 600 do nothing at all.
        if (statusCode != 200 && (400 > statusCode || statusCode >= 500)) {
            if (500 <= statusCode && statusCode < 600) {
                val message = "post error $statusCode retrying"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", message)
                }
                RetargetPref.updateRetryCount(mode)
            }
        } else {
            val message = d6.j_2.n("onSuccess(), postResult:", response)
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", message)
            }
            // The response body, not the status, is what is passed here.
            RetargetPref.deleteSuccessEvent(response)
        }
    }

    /**
     * Returns false only on IOException, and logs it only when debug logging is enabled for this
     * tag. Other exceptions propagate to the caller.
     */
    override fun e(data: Any?, file: File?, options: r2.i_2?): Boolean {
        val buffer = data as ByteBuffer?
        var success: Boolean
        try {
            l3.c_2.b(buffer, file)
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            success = false
        }
        return success
    }

    override fun g(): Any {
        return u2.g0_2()
    }

    override fun h(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun i(): o2.a_2 {
        throw IllegalStateException("not implemented")
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun j(progress: Float): Boolean {
        return false
    }

    override fun k(key: r2.f_2?): File? {
        return null
    }

    /**
     * Logs the error whenever the log level is not NONE, but bumps the retry count only when
     * `retry` is true, in the same way as the 5xx path of `d`.
     */
    override fun l(error: String, retry: Boolean) {
        val message = "Errors:$error"
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }
        if (retry) {
            RetargetPref.updateRetryCount(mode)
        }
    }

    override fun m(): Float {
        return 1.0f
    }

    override fun n(): Float {
        return 0.0f
    }

    override fun o(menu: androidx.appcompat.view.menu.o_2?): Boolean {
        return false
    }

    override fun onCloseMenu(menu: androidx.appcompat.view.menu.o_2?, allMenusAreClosing: Boolean) {
    }

    override fun r(configuration: d1.b_2): d1.d_2 {
        // The four configuration fields are passed in the order a, b, c, d.
        return e1.e_2(configuration.a, configuration.b, configuration.c, configuration.d)
    }

    /**
     * Threshold is Log.DEBUG (3): mode 3 logs and mode 4 does not.
     */
    fun debug(tag: String?, msg: String?, vararg errors: Throwable) {
        if (mode <= Log.DEBUG) {
            if (errors.size >= 1) {
                Log.d(tag, msg, errors[0])
            } else {
                Log.d(tag, msg)
            }
        }
    }

    fun error(tag: String?, msg: String?, vararg errors: Throwable) {
        if (mode <= Log.ERROR) {
            if (errors.size >= 1) {
                Log.e(tag, msg, errors[0])
            } else {
                Log.e(tag, msg)
            }
        }
    }

    /**
     * Only modes 24 and 25 wrap this instance, so the wrapper sees the same mode. Every other mode
     * gets a new y2.h_2(0).
     */
    override fun u(factory: y2.b0_2?): y2.u_2 {
        return when (mode) {
            24 -> y2.f_2(p0_2(this, 24), 0)
            25 -> y2.f_2(p0_2(this, 25), 0)
            else -> y2.h_2(0)
        }
    }

    fun getLogger(): Logger {
        return when (mode) {
            1 -> h7.f_2.i
            else -> l7.x_2.e
        }
    }

    /**
     * Threshold is Log.INFO (4).
     */
    fun info(tag: String?, msg: String?, vararg errors: Throwable) {
        if (mode <= Log.INFO) {
            if (errors.size >= 1) {
                Log.i(tag, msg, errors[0])
            } else {
                Log.i(tag, msg)
            }
        }
    }

    companion object {
        /**
         * Covers the bits of View.INVISIBLE (4) and View.GONE (8); VISIBLE is 0.
         */
        private const val VISIBILITY_MASK = 0x0C

        @JvmField
        var sharedInstance: w_2? = null

        @JvmField
        var cachedInstance: w_2? = null

        @JvmField
        var defaultInstance: w_2? = null

        /**
         * Reflection cache shared by all instances and filled on the first setViewVisibility call.
         */
        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFieldFetched = false

        @JvmField
        var globalInstance: w_2? = null

        @JvmStatic
        fun createTag(schedulerName: String): String {
            val size = schedulerName.length
            val sb = StringBuilder(23)
            sb.append("WM-")
            if (size >= 20) sb.append(schedulerName.substring(0, 20)) else sb.append(schedulerName)
            return sb.toString()
        }

        @JvmStatic
        fun findPublicSuffixRule(ruleBytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var high = ruleBytes.size
            var low = 0
            while (low < high) {
                // Search for a '\n' that marks the start of this rule.
                var mid = (low + high) / 2
                // Steps back to the preceding '\n', or to -1 for the first rule, so ruleStart is 0
                // there.
                while (mid > -1 && ruleBytes[mid] != 10.toByte()) {
                    mid--
                }
                val ruleStart = mid + 1

                // Find the '\n' that marks the end of this rule.
                var end = 1
                var ruleEnd: Int
                while (true) {
                    ruleEnd = ruleStart + end
                    if (ruleBytes[ruleEnd] == 10.toByte()) {
                        break
                    }
                    end++
                }
                val ruleLength = ruleEnd - ruleStart

                var label = labelIndex
                var labelByteIndex = 0
                var ruleByteIndex = 0
                var expectDot = false
                var compareResult: Int
                // Compares one byte at a time. Tracing labels ["co", "uk"] against rule "co.uk"
                // matches c, o, the inserted dot, u and k, then stops when ruleByteIndex reaches
                // 5.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        // Labels are joined by a dot.
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[label][labelByteIndex].toInt() and 0xff
                    }
                    val ruleByte = ruleBytes[ruleStart + ruleByteIndex].toInt() and 0xff
                    compareResult = labelByte - ruleByte
                    if (compareResult != 0) {
                        break
                    }
                    ruleByteIndex++
                    labelByteIndex++
                    if (ruleByteIndex == ruleLength) {
                        break
                    }
                    if (labels[label].size != labelByteIndex) {
                        continue
                    }
                    if (label == labels.size - 1) {
                        break
                    }
                    label++
                    labelByteIndex = -1
                    expectDot = true
                }

                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        // Search in the upper half.
                        low = ruleEnd + 1
                        continue
                    }
                    // After a full prefix match the remaining lengths decide the outcome. More
                    // label bytes left means the domain sorts after the rule, fewer means before,
                    // and equal is a match. In the "co.uk" example both are 0.
                    val ruleBytesLeft = ruleLength - ruleByteIndex
                    var labelBytesLeft = labels[label].size - labelByteIndex
                    label++
                    val labelCount = labels.size
                    while (label < labelCount) {
                        labelBytesLeft += labels[label].size
                        label++
                    }
                    if (labelBytesLeft >= ruleBytesLeft) {
                        if (labelBytesLeft <= ruleBytesLeft) {
                            // Found an exact match.
                            return String(ruleBytes, ruleStart, ruleLength, StandardCharsets.UTF_8)
                        }
                        low = ruleEnd + 1
                        continue
                    }
                }
                // Search in the lower half.
                high = mid
            }
            return null
        }

        @JvmStatic
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        @Throws(InterruptedException::class)
        fun awaitTimeout(): r7.d_2? {
            val queueHead: r7.d_2 = r7.d_2.j!!
            val node: r7.d_2? = queueHead.f
            if (node == null) {
                // The queue is empty: wait for an enqueue or for the idle timeout.
                val start = System.nanoTime()
                (r7.d_2::class.java as java.lang.Object).wait(r7.d_2.h)
                val headAfterWait: r7.d_2 = r7.d_2.j!!
                return if (headAfterWait.f == null && System.nanoTime() - start >= r7.d_2.i) {
                    r7.d_2.j // The idle timeout elapsed.
                } else null // The situation has changed.
            }
            val now = System.nanoTime()
            val waitNanos: Long = node.g - now
            if (waitNanos > 0L) {
                // The head of the queue hasn't timed out yet. Await that.
                val ms = waitNanos / 1000000L
                (r7.d_2::class.java as java.lang.Object).wait(ms, (waitNanos - 1000000L * ms).toInt())
                return null
            }

            // The head of the queue has timed out. Remove it.
            val currentHead: r7.d_2 = r7.d_2.j!!
            currentHead.f = node.f
            node.f = null
            return node
        }

        @JvmStatic
        fun getInstance(): w_2 {
            // Locks on the class so concurrent callers get the same single instance. Mode 3 equals
            // Log.DEBUG, so all four logging methods write.
            synchronized(w_2::class.java) {
                var instance = sharedInstance
                if (instance == null) {
                    instance = w_2(3)
                    sharedInstance = instance
                }
                return instance
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun calculateDataLength(length: Int, flags: Int, padding: Int): Int {
            var remaining = length
            if ((flags and 8) != 0) remaining-- // Subtract 1 byte for the padding length.
            if (padding > remaining) { // The padding is greater than the rest of the frame!
                throw IOException(
                    a.a_2.m("PROTOCOL_ERROR padding ", padding, " > remaining length ", remaining)
                )
            }
            return remaining - padding
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): j7.i_2 {
            // H T T P / 1 . 1   2 0 0   T e m p o r a r y   R e d i r e c t
            // 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2
            val codeStart: Int
            val version: e7.e0_2
            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                // "HTTP/1." is 7 characters, so at least 9 are needed to read the minor digit and
                // the space at index 8.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Char subtraction yields the digit value, so '1' - '0' is 1. Any other minor
                // version is rejected.
                val httpMinorVersion = statusLine[7] - '0'
                version = if (httpMinorVersion == 0) {
                    e7.e0_2.HTTP_1_0
                } else if (httpMinorVersion == 1) {
                    e7.e0_2.HTTP_1_1
                } else {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                version = e7.e0_2.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException(a.a_2.q("Unexpected status line: ", statusLine))
            }

            // Parse response code like "200". Always 3 digits.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            code = try {
                statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // Parse an optional response message like "OK" or "Not Modified". If it
            // exists, it is separated from the response code by a space.
            var message = ""
            if (statusLine.length > codeStart + 3) {
                // A message must follow a single space, so "HTTP/1.1 200OK" is rejected.
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            }
            return j7.i_2(version, code, message)
        }
    }
}
