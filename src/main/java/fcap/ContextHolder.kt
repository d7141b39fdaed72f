package fcap

import android.content.Context
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A context kept for later use; kind tells the holder's use (8 app-wide helpers, 9 the SMS lists'
 * date formatting).
 */
class ContextHolder @JvmOverloads constructor(val context: Context, val kind: Int, val flags: Int = 0) {

    /** The date formatted with pattern in the default locale. */
    fun formatter(pattern: String): Format = SimpleDateFormat(pattern, Locale.getDefault())

    fun getFormat(pattern: String): Format = formatter(pattern)

    /** The day header of a chat: "Today", "Yesterday", else the date ("d MMM yyyy"). */
    fun dayLabel(timestamp: Long): String? {
        val day = Calendar.getInstance()
        day.timeInMillis = timestamp
        val today = Calendar.getInstance()
        if (sameDay(day, today)) return "Today"
        today.add(Calendar.DAY_OF_YEAR, -1)
        if (sameDay(day, today)) return "Yesterday"
        return formatter("d MMM yyyy").format(timestamp)
    }

    private fun sameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
