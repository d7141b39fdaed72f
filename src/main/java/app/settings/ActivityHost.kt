package app.settings

/**
 * The screen that hosts the Recents, Contacts and Messages tabs (MainActivity): a tab reports its
 * selection count for the action bar title, and whether it is in selection mode.
 */
interface ActivityHost {
    fun updateActionBarTitle(addOrSub: Int)

    fun updateActionBarState(selection: Boolean)
}
