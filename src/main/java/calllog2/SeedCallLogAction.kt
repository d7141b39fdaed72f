package calllog2

class SeedCallLogAction(
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val dao = holder.repository.cpCallLogDao
        val database = dao.database
        database.assertNotSuspendingTransaction()
        val statement = dao.seedStatement.acquire()
        // Values 1 and 3 go to positions 1 and 2 before executeUpdateDelete() runs.
        statement.bindLong(1, 1)
        statement.bindLong(2, 3)
        // runs the seed statement inside a database transaction
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The statement is handed back even when executeUpdateDelete() throws.
            dao.seedStatement.release(statement)
        }
    }
}
