/*
 * Loads call log entries from the repository, with the userVisit flag set to true, and posts the
 * resulting list to the LiveData.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import entity.CallLogEntry

class FetchCallLogAction(
    private val liveData: MutableLiveData<List<CallLogEntry>>,
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        val userVisit = true
        val logs = holder.repository.getCallLogs(userVisit)
        liveData.postValue(logs)
    }
}
