/*
 * Reads missed calls directly from the DAO, without going through the repository's own methods,
 * and posts them to the LiveData.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import entity.CallLogEntry

class GetMissedCallAction(
    private val liveData: MutableLiveData<List<CallLogEntry>>,
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val logs = holder.repository.cpCallLogDao.getMissedCall()
        liveData.postValue(logs)
    }
}
