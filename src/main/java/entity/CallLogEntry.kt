package entity

import com.galsavik.jse.data.model.BaseModel

/**
 * One call of the recents list: a row of the app's Room table cp_call_log (columns rowId, number,
 * date, duration, callType, audioVideoType, cBlocked, isConference, isSeen; see
 * calllog.CallLogStore) or a row of the system call log (CallLogDataSource.fromCursor, which
 * marks it isNew). The fields below the columns are display state of the list.
 */
data class CallLogEntry(
    /** rowId of cp_call_log, or _id of the system call log for a provider row. */
    @JvmField var id: Int = 0,
    @JvmField var number: String? = null,
    @JvmField var date: Long = 0L,
    @JvmField var duration: Long = 0L,
    /** CallLog.Calls type: 1 incoming, 2 outgoing, 3 missed, ... */
    @JvmField var callType: Int = 0,
    /** 1 audio, 2 video (system call log: FEATURES_VIDEO gives 2). */
    @JvmField var audioVideoType: Int = 0,
    /** 1 when the number was blocked. */
    @JvmField var cBlocked: Int = 0
) : BaseModel() {
    @JvmField var isConference: Boolean = false
    @JvmField var isSeen: Boolean = false

    @JvmField var name: String? = null
    @JvmField var photoUri: String? = null
    /** True for a row read from the system call log. */
    var isNew: Boolean = false
    var isExpanded: Boolean = false
    var isHidden: Boolean = false
    var isUnread: Boolean = false
    /** Calls merged into this row of the list, and their ids. */
    var count: Int = 1
    var ids: MutableList<String> = ArrayList()
    var location: String? = null
    var subscriptionId: String? = null

    // The same fields under the names other screens use.
    var rowId: Int get() = id; set(value) { id = value }
    var time: Long get() = date; set(value) { date = value }
    var type: Int get() = callType; set(value) { callType = value }
    var features: Int get() = audioVideoType; set(value) { audioVideoType = value }
    var callMode: Int get() = audioVideoType; set(value) { audioVideoType = value }
    var mediaType: Int get() = audioVideoType; set(value) { audioVideoType = value }
    var blockStatus: Int get() = cBlocked; set(value) { cBlocked = value }
    var blockedFlag: Int get() = cBlocked; set(value) { cBlocked = value }
    var fromProvider: Boolean get() = isNew; set(value) { isNew = value }
    var isNative: Boolean get() = isNew; set(value) { isNew = value }
    var contactName: String? get() = name; set(value) { name = value }
    var groupCount: Int get() = count; set(value) { count = value }
    var groupedCallIds: MutableList<String> get() = ids; set(value) { ids = value }
}
