/*
 * Searches call logs and contacts in the repository for the given number string and posts the
 * matching entries to the LiveData.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import entity.CallLogEntry

class FindCallLogAction(
    private val liveData: MutableLiveData<List<CallLogEntry>>,
    private val holder: CallLogViewModel,
    private val number: String
) {
    suspend operator fun invoke() {
        val logs = holder.repository.searchCallLogsAndContacts(number)
        liveData.postValue(logs)
    }
}
