package calllog2

import entity.CallLogEntry

class DeleteCallLogAction(
    private val holder: CallLogViewModel,
    private val cpCallLog: CallLogEntry
) {
    suspend operator fun invoke() {
        val repository = holder.repository
        // Provider entries are deleted from the system log by _id. All other entries are removed
        // only from the local table.
        if (cpCallLog.fromProvider) {
            val idd = cpCallLog.id.toString()
            val dataSource = repository.dataSource
            dataSource.context.contentResolver.delete(dataSource.uri, "_id = ? ", arrayOf(idd))
        } else {
            val dao = repository.dao
            val database = dao.database
            // deletes the entry from the local table inside a database transaction
            database.b()
            database.c()
            try {
                val adapter = dao.deletionAdapter
                val statement = adapter.a()
                try {
                    adapter.d(statement, cpCallLog)
                    statement.h()
                } finally {
                    adapter.c(statement)
                }
                database.j()
            } finally {
                database.g()
            }
        }
    }
}
