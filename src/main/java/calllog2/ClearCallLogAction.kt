/*
 * Empties the local call log table and then deletes rows from the provider's call log URI, posting
 * the provider's deleted-row count to the LiveData. The local delete runs first, inside a
 * transaction with a shared compiled statement. The provider delete runs only after the local step
 * has finished without throwing.
 */
package calllog2

import androidx.lifecycle.MutableLiveData

class ClearCallLogAction(
    private val liveData: MutableLiveData<Int>,
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val repository = holder.repository
        val dao = repository.cpCallLogDao
        val database = dao.database
        // clears the local table inside a database transaction
        database.assertNotSuspendingTransaction()
        val statement = dao.clearStatement.acquire()
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The shared statement is handed back in the finally block, so it returns to the DAO
            // even when the delete throws.
            dao.clearStatement.release(statement)
        }
        val dataSource = repository.dataSource
        // The selection and its arguments are null, so no row filter is passed to the provider.
        val deletedrows = dataSource.context.contentResolver.delete(dataSource.callLogUri, null, null)
        // Only the provider's count is posted; rows removed from the local table are not counted.
        liveData.postValue(deletedrows)
    }
}
