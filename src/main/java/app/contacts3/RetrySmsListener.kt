package app.contacts3

/**
 * Told when a message that was not sent is tapped to be sent again.
 */
interface RetrySmsListener {
    fun handleMessageClick(address: String?, phoneNumber: String?, threadId: Long)
}
