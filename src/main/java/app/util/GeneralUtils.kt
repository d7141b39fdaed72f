/*
 * String-concatenation and lookup helpers as top-level functions, with the GeneralUtils object
 * forwarding to them under @JvmStatic names so Java and Kotlin call them as GeneralUtils.x.
 * StringBuilder.append writes "null" for a null String or object, so no helper rejects null
 * pieces. Functions that take a builder append to the caller's builder and return its whole
 * contents, including anything appended earlier.
 */
package app.util

import android.os.Parcel

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.dynamic.IObjectWrapper
import com.galsavik.jioads.adinterfaces.JioAds
import com.vallelia.android.juiceinterface.MediaInfo
import com.galsavik.jse.util.mediaIntegration.model.MediaFormatDetails

import storage.NetworkUtils

import java.io.IOException

import app.analytics.AppLogger

// Shared string-building and lookup helpers.

// Any non-null value is rejected with a ClassCastException.
fun throwIfNotNull(value: Any?) {
    if (value != null) throw ClassCastException()
}

fun appendFourStrings(sb: StringBuilder, s1: String?, s2: String?, s3: String?, s4: String?) {
    sb.append(s1).append(s2).append(s3).append(s4)
}

fun joinThree(s1: String?, s2: String?, s3: String?): String {
    return s1 + s2 + s3
}

@Suppress("UNUSED_PARAMETER")
fun appendOneAndBuild(sb: StringBuilder, s1: String?, paramName: String): String {
    sb.append(s1)
    return sb.toString()
}

// Length of the string form ("null" for null) plus the given amount.
fun lengthPlus(s: String?, extra: Int): Int {
    // For example, lengthPlus(null, 2) gives 4 + 2 = 6, and lengthPlus("abc", 1) gives 4.
    return s.toString().length + extra
}

fun hashPlusMultiplied(s: String, add: Int, factor: Int): Int {
    // Int arithmetic wraps on overflow. For example, "a".hashCode() is 97, so
    // hashPlusMultiplied("a", 3, 2) gives (97 + 3) * 2 = 200.
    return (s.hashCode() + add) * factor
}

fun readObjectWrapper(parcel: Parcel): IObjectWrapper {
    // The parcel is recycled after the binder is read, so callers must not touch it once this
    // returns.
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return wrapper
}

@Suppress("UNUSED_PARAMETER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun getAdsLogLevel(value: String, paramName: String, companion: JioAds.Companion): JioAds.LogLevel? {
    // All three parameters are ignored; the result is the logLevel of the instance returned by
    // getInstance().
    return JioAds.getInstance().logLevel
}

fun getByCodecName(info: MediaInfo, map: HashMap<Any?, Any?>): Any? {
    // The codec name is the map key, and a missing key yields null.
    return map.get(info.getmMediaParams().getmCodecInfo().getCodecName())
}

fun getFromEnd(list: ArrayList<*>, offset: Int): Any? {
    // An offset of 1 returns the last element, for example index 2 of a 3-element list. An offset
    // of 0 or one larger than the size throws IndexOutOfBoundsException.
    return list[list.size - offset]
}

fun sizedConcatInt(capacity: Int, s: String?, value: Int): String {
    // capacity only presizes the builder and never limits or changes the result.
    return StringBuilder(capacity).append(s).append(value).toString()
}

fun sizedConcatThree(capacity: Int, s: String?, s2: String?, s3: String?): String {
    return StringBuilder(capacity).append(s).append(s2).append(s3).toString()
}

fun sizedConcatFour(capacity: Int, s: String?, s2: String?, s3: String?, s4: String?): String {
    return StringBuilder(capacity).append(s).append(s2).append(s3).append(s4).toString()
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun appendExceptionLabel(view: RecyclerView, sb: StringBuilder): String {
    // RecyclerView.exceptionLabel() is package-private, which the JVM backend cannot reach from here; the same label:
    sb.append(" ").append(view).append(", adapter:").append(view.adapter).append(", layout:").append(view.layoutManager).append(", context:").append(view.context)
    // Whatever the caller had already put in sb comes before the label in the returned string.
    return sb.toString()
}

fun concatInt(s: String, value: Int): String {
    return StringBuilder(s).append(value).toString()
}

@Suppress("UNUSED_PARAMETER")
fun concatIntChecked(s: String, value: Int, paramName: String): String {
    return StringBuilder(s).append(value).toString()
}

fun concatIntPair(s: String, value: Int, s1: String?, value1: Int): String {
    return StringBuilder(s).append(value).append(s1).append(value1).toString()
}

fun concatLong(s: String, value: Long): String {
    return StringBuilder(s).append(value).toString()
}

fun concatFragment(s: String, fragment: Fragment?, suffix: String?): String {
    return StringBuilder(s).append(fragment).append(suffix).toString()
}

fun concatException(s: String, e: Exception): String {
    // The builder is seeded with s, and the exception text is formatted by
    // NetworkUtils.describeException.
    return NetworkUtils.describeException(e, StringBuilder(s))
}

fun concatTwo(s1: String, s2: String?): String {
    return StringBuilder(s1).append(s2).toString()
}

fun concatThree(s1: String, s2: String?, s3: String?): String {
    return StringBuilder(s1).append(s2).append(s3).toString()
}

fun appendIntAndBuild(sb: StringBuilder, value: Int, s: String?): String {
    // The int is appended in decimal, for example 7 and "ms" turn "t=" into "t=7ms".
    sb.append(value)
    sb.append(s)
    return sb.toString()
}

fun appendLongAndBuild(sb: StringBuilder, value: Long, s: String?): String {
    sb.append(value)
    sb.append(s)
    return sb.toString()
}

fun appendTwoAndBuild(sb: StringBuilder, s1: String?, s2: String?): String {
    sb.append(s1)
    sb.append(s2)
    return sb.toString()
}

fun appendThreeAndBuild(sb: StringBuilder, s1: String?, s2: String?, s3: String?): String {
    sb.append(s1)
    sb.append(s2)
    sb.append(s3)
    return sb.toString()
}

/**
 * This returns the builder rather than a String so the caller can keep appending.
 */
fun builderWithInt(s: String, value: Int, s1: String?): StringBuilder {
    return StringBuilder(s).append(value).append(s1)
}

fun builderOfTwo(s1: String?, s2: String?): StringBuilder {
    return StringBuilder().append(s1).append(s2)
}

fun builderOfThree(s: String, s1: String?, s2: String?): StringBuilder {
    return StringBuilder(s).append(s1).append(s2)
}

fun logIoException(e: IOException) {
    AppLogger.getInstance()
    e.toString()
}

/**
 * The same helpers as a class, under the names the callers use (GeneralUtils.x from Java and
 * Kotlin alike).
 */
object GeneralUtils {
    /**
     * The forwards below add no behavior of their own; each one returns exactly what its top-level
     * counterpart returns.
     */
    @JvmStatic fun appendAndCheck(sb: StringBuilder, s: String?, paramName: String): String = appendOneAndBuild(sb, s, paramName)

    @JvmStatic fun appendTwoStrings(sb: StringBuilder, s1: String?, s2: String?): String = appendTwoAndBuild(sb, s1, s2)

    @JvmStatic fun checkValue(value: Any?) = throwIfNotNull(value)

    /**
     * Because value is Any?, append(Object) is used and a null prints as "null".
     */
    @JvmStatic fun concat(s: String, value: Any?): String = StringBuilder(s).append(value).toString()

    @JvmStatic fun concatInt(s: String, value: Int): String = app.util.concatInt(s, value)

    /**
     * This is the same as concat.
     */
    @JvmStatic fun concatStrings(s: String, value: Any?): String = concat(s, value)

    @JvmStatic fun concatThree(s1: String, s2: String?, s3: String?): String = app.util.concatThree(s1, s2, s3)

    @JvmStatic fun formatException(s: String, e: Exception): String = concatException(s, e)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun getCodecValue(info: MediaInfo, map: HashMap<*, *>): MediaFormatDetails? = getByCodecName(info, map as HashMap<Any?, Any?>) as MediaFormatDetails?

    @JvmStatic fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = app.util.getFromEnd(list, offset)

    @JvmStatic fun getLogLevel(value: String, paramName: String, companion: JioAds.Companion): JioAds.LogLevel? = getAdsLogLevel(value, paramName, companion)

    /**
     * handleException and logException both forward to the same call, kotlin.collections.a_2.t(e).
     */
    @JvmStatic fun handleException(e: Exception) = kotlin.collections.a_2.t(e)

    @JvmStatic fun logException(e: Exception) = kotlin.collections.a_2.t(e)

    @JvmStatic fun logIOException(e: IOException) = logIoException(e)

    /**
     * Both strings go into a fresh builder with no seed text.
     */
    @JvmStatic fun newBuilderStrings(s1: String?, s2: String?): StringBuilder = builderOfTwo(s1, s2)
}
