/*
 * Inserts a CallLogEntry through the repository's data source and posts the returned Long to the
 * LiveData.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import entity.CallLogEntry
import app.settings.CallLogFragment

class InsertCallLogAction(
    private val liveData: MutableLiveData<Long>,
    private val holder: CallLogViewModel,
    private val cpCallLog: CallLogEntry
) {
    suspend operator fun invoke() {
        val repository = holder.repository
        // Sets the static flag on CallLogFragment before the insert runs, so it is set even if the
        // insert throws.
        CallLogFragment.needsReload = true;
        val insert = repository.dataSource.insertCallLog(cpCallLog)
        liveData.postValue(insert)
    }
}
