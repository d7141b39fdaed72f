package model

import java.io.Serializable

/**
 * One message of an SMS conversation. type follows Telephony.Sms (1 inbox, 4 outbox, ...); status
 * -1 is sending and 3 sent.
 */
class SmsMessage2 : Serializable {
    var id: Long = 0L
    var address: String? = null
    var body: String? = null
    var date: Long = 0L
    var dateSent: Long = 0L
    var type: Int = 0
    var status: Int = 0
    var threadId: Long = 0L
    var sessionId: Long = 0L
    var selected: Boolean = false

    var phoneNumber: String? get() = address; set(value) { address = value }
    var timestamp: Long get() = date; set(value) { date = value }
}
