package calllog2

import androidx.lifecycle.z_2
import entity.CallLogEntry

class GetMissedCallAction(
    private val liveData: z_2<List<CallLogEntry>>,
    private val holder: CallLogViewModel
) {
    suspend operator fun invoke() {
        // Reads from the dao directly rather than through a repository method.
        val logs = holder.repository.cpCallLogDao.getMissedCall()
        liveData.j(logs)
    }
}
