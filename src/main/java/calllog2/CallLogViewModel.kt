package calllog2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.calllog.CallLogRepository
import calllog.CallLogDataSource
import com.galsavik.jse.App
import com.galsavik.jse.data.database.AppDatabase
import entity.CallLogEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.PhoneNumber

/**
 * The recents of the app: its own calls (AppDatabase's cp_call_log) and the system call log.
 * The suspend reads run on the caller's coroutine; the others return their result holder at once
 * and fill it from a GlobalScope coroutine on Dispatchers.Default through the calllog2 actions.
 */
class CallLogViewModel : ViewModel() {
    val callLogDataSource = CallLogDataSource(App.getAppContext())
    val repository = CallLogRepository(callLogDataSource, AppDatabase.getDatabase().getCallLogDao())

    /** Every call of both logs, newest first. */
    suspend fun readCallLogs(): List<CallLogEntry> = repository.getCallLogs(true)

    /** Marks the app's missed calls as seen, since the recents have been looked at. */
    suspend fun syncCallLogs() = SeedCallLogAction(this)()

    /** The calls with any of the numbers, in any of their written forms, newest first. */
    suspend fun getCallLogs(numbers: List<PhoneNumber>): List<CallLogEntry> =
        repository.getCallLogsWithNumberVariants(numbers)

    /** The calls whose number, or whose contact's name, contains the query. */
    fun searchCallLogs(query: String): MutableLiveData<List<CallLogEntry>> {
        val result = MutableLiveData<List<CallLogEntry>>()
        GlobalScope.launch(Dispatchers.Default) { FindCallLogAction(result, this@CallLogViewModel, query)() }
        return result
    }

    /** The app's missed calls not yet seen. */
    fun getMissedCall(): MutableLiveData<List<CallLogEntry>> {
        val result = MutableLiveData<List<CallLogEntry>>()
        GlobalScope.launch(Dispatchers.Default) { GetMissedCallAction(result, this@CallLogViewModel)() }
        return result
    }

    /** Writes the call's duration, type and video flag into the newest system row of its number. */
    fun updateCallLog(entry: CallLogEntry) {
        GlobalScope.launch(Dispatchers.Default) { UpdateCallLogAction(this@CallLogViewModel, entry)() }
    }
}
