package model

import java.io.Serializable

/**
 * One conversation of the SMS list: the thread, its address and its last message.
 */
class SmsRecord : Serializable {
    var id: Long = 0L
    var threadId: Long = 0L
    var address: String? = null
    var body: String? = null
    var date: Long = 0L
    var type: Int = 0
    var status: Int = 0
    var read: Boolean = false
    var unreadCount: Int = 0
    @JvmField var selected: Boolean = false

    // The same fields under the names the list adapter uses.
    var phoneNumber: String? get() = address; set(value) { address = value }
    var snippet: String? get() = body; set(value) { body = value }
    var timestamp: Long get() = date; set(value) { date = value }
    var isSelected: Boolean get() = selected; set(value) { selected = value }
}
