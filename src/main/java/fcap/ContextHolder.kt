package fcap

import android.content.Context
import java.text.DateFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds a context for work that outlives one call. Kind 8 is the permission helper (the context
 * the permission checks run against); kind 9 formats message dates (time of day, day headers).
 * mode is kept as given.
 */
class ContextHolder @JvmOverloads constructor(context: Context?, val kind: Int, val mode: Int = 0) {
    val context: Context = requireNotNull(context) { "ContextHolder needs a context" }

    /** A formatter for the pattern in the device's locale, e.g. "h:mm a" gives "3:05 PM". */
    fun formatter(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    fun getFormat(pattern: String): Format = formatter(pattern)

    /** The day a time falls on, as a header above that day's messages, e.g. "5 Jan 2025". */
    fun dayLabel(timestamp: Long): String? =
        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(Date(timestamp))
}
