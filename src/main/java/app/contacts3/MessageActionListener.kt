package app.contacts3

/**
 * What MessageListAdapter reports to its fragment as conversations are selected.
 */
interface MessageActionListener {
    fun updateSelectionCount(count: Int)

    fun setSelectionMode(active: Boolean)
}
