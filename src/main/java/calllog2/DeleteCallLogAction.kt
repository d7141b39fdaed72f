/*
 * Deletes one CallLogEntry from either the system call log provider or the local table, chosen by
 * the entry's fromProvider flag. Provider rows are matched by _id. Local rows go through the DAO's
 * deletion adapter inside a transaction. Nothing is posted back, and the number of deleted rows is
 * ignored.
 */
package calllog2

import entity.CallLogEntry

class DeleteCallLogAction(
    private val holder: CallLogViewModel,
    private val cpCallLog: CallLogEntry
) {
    suspend operator fun invoke() {
        val repository = holder.repository
        // An entry comes from only one source, so exactly one of the two deletes runs.
        if (cpCallLog.fromProvider) {
            val idd = cpCallLog.id.toString()
            val dataSource = repository.dataSource
            // The entry's numeric id is passed as a string argument to the "_id = ?" selection.
            dataSource.context.contentResolver.delete(dataSource.callLogUri, "_id = ? ", arrayOf(idd))
        } else {
            val dao = repository.cpCallLogDao
            val database = dao.database
            // deletes the entry from the local table inside a database transaction
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                val adapter = dao.deletionAdapter
                val statement = adapter.acquire()
                try {
                    adapter.bind(statement, cpCallLog)
                    statement.executeUpdateDelete()
                } finally {
                    // The adapter's statement is released even if binding or executing throws,
                    // before the transaction ends.
                    adapter.release(statement)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
