/*
 * Deletes a list of call log ids in batches from both the local cp_call_log table and the
 * provider's call log URI. It posts the total number of provider rows removed. For each batch it
 * first deletes local rows by rowId inside a transaction. It then deletes the same ids from the
 * provider by _id.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import androidx.room.util.appendPlaceholders
import app.analytics.AppLogger

class DeleteCallLogsAction(
    private val liveData: MutableLiveData<Int>,
    private val holder: CallLogViewModel,
    private val callLogs: List<String>
) {
    suspend operator fun invoke() {
        var totalCount = 0
        val repository = holder.repository
        // Each id in a batch becomes one bound parameter. For example, 2000 ids split into batches
        // of 995, 995 and 10.
        val batchSize = 995
        val batches = callLogs.chunked(batchSize)
        AppLogger.getInstance()
        batches.forEach {
            val database = repository.cpCallLogDao.database
            database.assertNotSuspendingTransaction()
            val builder = StringBuilder()
            builder.append("DELETE FROM cp_call_log WHERE rowId IN (")
            // appends one "?" placeholder per id
            appendPlaceholders(builder, it.size)
            val sql = builder.append(")").toString()
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            // A fresh statement is compiled for each batch, because the placeholder count depends
            // on the batch size.
            val statement = database.openHelper.writableDatabase.compileStatement(sql)
            var index = 1
            for (id in it) {
                if (id == null) {
                    statement.bindNull(index)
                } else {
                    statement.bindString(index, id)
                }
                index++
            }
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                // The statement is closed in the finally block, so it is closed even when the
                // delete throws.
                statement.close()
            }

            val selectedCallLog = it as MutableList<String>
            val dataSource = repository.dataSource
            // Builds one "?" per id, separated by commas. For example, 3 ids give "?,?,?", which
            // is matched by the same ids passed as selection arguments.
            val placeholders = StringBuilder(selectedCallLog.size * 2)
            for (i in 0 until selectedCallLog.size) {
                if (i > 0) {
                    placeholders.append(",")
                }
                placeholders.append("?")
            }
            // Only provider deletions add to totalCount. Rows removed from the local table are not
            // counted.
            totalCount += dataSource.context.contentResolver.delete(
                dataSource.callLogUri,
                "_id IN ($placeholders)",
                selectedCallLog.toTypedArray()
            )
        }
        // An empty id list produces no batches, so 0 is posted.
        liveData.postValue(totalCount)
    }
}
