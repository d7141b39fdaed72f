/*
 * Asks the repository for call log entries matching the given phone numbers, including their
 * number variants, and posts the resulting list to the LiveData.
 */
package calllog2

import androidx.lifecycle.MutableLiveData
import entity.CallLogEntry
import model.PhoneNumber

class FetchCallLogsByIdsAction(
    private val liveData: MutableLiveData<List<CallLogEntry>>,
    private val holder: CallLogViewModel,
    private val ids: List<PhoneNumber>
) {
    suspend operator fun invoke() {
        val logs = holder.repository.getCallLogsWithNumberVariants(ids)
        liveData.postValue(logs)
    }
}
