/*
 * Copies the duration and type of a CallLogEntry onto the newest row of the system call log that
 * has the same number. It queries CallLog.Calls for that number, newest first, and takes the first
 * row's _id. It then updates only that row through its id-appended URI. Nothing is changed when
 * the number is null, the query returns null, or no row matches.
 */
package calllog2

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
import entity.CallLogEntry
import app.analytics.AppLogger

class UpdateCallLogAction(
    private val holder: CallLogViewModel,
    private val cpCallLog: CallLogEntry
) {
    suspend operator fun invoke() {
        val dataSource = holder.callLogDataSource
        AppLogger.getInstance()
        // A null number skips both the query and the update entirely.
        if (cpCallLog.number != null) {
            val uri: Uri
            if (Build.VERSION.SDK_INT >= 30) {
                uri = CallLog.Calls.CONTENT_URI
                Bundle().putInt("android:query-arg-limit", 1)
            } else {
                // On SDK versions below 30, the URI carries a "limit" query parameter of 1.
                uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build()
            }
            val context = dataSource.context
            // looks up the newest system call log entry for this number
            context.contentResolver
                .query(uri, null, "number = ?", arrayOf(cpCallLog.number.toString()), "date DESC")
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The _id is read as a string and converted to a Long when the row URI is
                        // built.
                        val id = cursor.getString(cursor.getColumnIndex("_id"))
                        if (id != null) {
                            AppLogger.getInstance()
                            val values = ContentValues()
                            values.put("duration", cpCallLog.duration)
                            values.put("type", cpCallLog.type)
                            // The features column is written only when callMode equals 2.
                            // Otherwise the row's existing features value is left as it is.
                            if (cpCallLog.callMode == 2) {
                                values.put("features", 1)
                            }
                            val callUri = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id.toLong())
                            // There is no where clause, because the appended id already targets
                            // that single row. The returned update count is ignored.
                            context.contentResolver.update(callUri, values, null, null)
                        }
                    }
                }
        }
    }
}
