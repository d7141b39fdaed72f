/*
 * Reads and writes the device call log through the content resolver. getCallLogs runs one query
 * with a fixed column list and turns each row into a CallLogEntry through fromCursor. fromCursor
 * can also be used on its own for any cursor with those columns. insertCallLog writes one entry
 * back. The FEATURES column is mapped in both directions: a stored 1 reads as audioVideoType 2,
 * and an entry with features 2 is written as FEATURES 1.
 */
package calllog

import app.analytics.AppLogger
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CallLog
import entity.CallLogEntry

class CallLogDataSource(val context: Context) {
    val callLogUri: Uri = Uri.parse("content://call_log/calls")
    var sortOrder = ""
    /**
     * These are the columns fromCursor reads. For a cursor lacking one, getColumnIndex returns -1
     * and reading that column fails.
     */
    val projection = arrayOf(
        CallLog.Calls.FEATURES,
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.NEW,
        CallLog.Calls._ID
    )

    @SuppressLint("Range")
    fun getCallLogs(): ArrayList<CallLogEntry> {
        /*Reads every call log entry, newest first*/
        val callLogList = ArrayList<CallLogEntry>()
        val cur = context.contentResolver.query(callLogUri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)
        // A null cursor yields an empty list, and an empty cursor skips the loop.
        if (cur != null) {
            if (cur.count > 0) {
                while (cur.moveToNext()) {
                    val cpCallLog = fromCursor(cur)
                    callLogList.add(cpCallLog)
                }
            }
            cur.close()
        }
        return callLogList
    }

    fun insertCallLog(cpCallLog: CallLogEntry): Long {

        AppLogger.getInstance().printLine(" ${cpCallLog.number} ")
        val values = ContentValues()
        values.put(CallLog.Calls.NUMBER, cpCallLog.number)
        values.put(CallLog.Calls.DATE, cpCallLog.date)
        values.put(CallLog.Calls.DURATION, cpCallLog.duration)
        values.put(CallLog.Calls.TYPE, cpCallLog.type)
        // Only features 2 sets FEATURES; any other value leaves the column out of the insert.
        if (cpCallLog.features == 2) {
            values.put(CallLog.Calls.FEATURES, 1)
        }
        val newItem = context.contentResolver.insert(CallLog.Calls.CONTENT_URI, values)
        // Returns 1 when the provider returned a URI and 0 when it returned null, not the new row
        // id.
        return if (newItem == null) {
            0L
        } else {
            1L
        }
    }

    companion object {

        @JvmStatic
        @SuppressLint("Range")
        fun fromCursor(cur: Cursor): CallLogEntry {
            val number = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER))
            val date = cur.getString(cur.getColumnIndex(CallLog.Calls.DATE))
            val duration = cur.getString(cur.getColumnIndex(CallLog.Calls.DURATION))
            val type = cur.getString(cur.getColumnIndex(CallLog.Calls.TYPE))
            val id = cur.getInt(cur.getColumnIndex(CallLog.Calls._ID))
            val features = cur.getInt(cur.getColumnIndex(CallLog.Calls.FEATURES))


            // Date and duration come back as strings and are parsed with toLong. Features 1 maps
            // to audioVideoType 2, and any other value, including 0, maps to 1.
            val cpCallLog = CallLogEntry(
                id = id,
                number = number,
                date = date.toLong(),
                duration = duration.toLong(),
                callType = if (!type.equals("null")) {
                    // Type is read as text. The literal string null and an empty string both fall
                    // back to INCOMING_TYPE; anything else is parsed, so "2" gives 2.
                    if (type.isNotEmpty()) {
                        type.toInt()
                    } else {
                        CallLog.Calls.INCOMING_TYPE
                    }
                } else {
                    CallLog.Calls.INCOMING_TYPE
                },
                audioVideoType = if (features == 1)
                    2 else 1,

                )

            // isNew is set true for every row, whatever the NEW column holds.
            cpCallLog.isNew = true
            return cpCallLog
        }
    }
}
