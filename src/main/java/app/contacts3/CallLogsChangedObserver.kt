package app.contacts3

/**
 * What SmsMessageAdapter reports to the conversation screen as messages are selected.
 */
interface CallLogsChangedObserver {
    fun onSelectionChanged(count: Int, hasSelection: Boolean)
}
