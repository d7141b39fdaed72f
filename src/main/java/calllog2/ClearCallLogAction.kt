package calllog2

import androidx.lifecycle.MutableLiveData

class ClearCallLogAction(
    private val liveData: MutableLiveData<Int>,
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val repository = holder.repository
        val dao = repository.dao
        val database = dao.database
        // clears the local table inside a database transaction
        database.b()
        val statement = dao.clearStatement.a()
        database.c()
        try {
            statement.h()
            database.j()
        } finally {
            database.g()
            dao.clearStatement.c(statement)
        }
        // The provider delete runs only after the local clear. A null selection removes every
        // provider row, and that count is posted.
        val dataSource = repository.dataSource
        val deletedrows = dataSource.context.contentResolver.delete(dataSource.uri, null, null)
        liveData.postValue(deletedrows)
    }
}
