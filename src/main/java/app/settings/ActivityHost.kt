package app.settings

/**
 * The activity that hosts the recents, contacts and messages tabs (MainActivity): the tabs show
 * their selection count in its action bar title and switch its Up arrow with selection mode.
 */
interface ActivityHost {
    fun updateActionBarTitle(addOrSub: Int)

    fun updateActionBarState()
}
