package app.calllog2

/**
 * What the recents and contacts lists tell their fragment about selection: a selected row was
 * shown (selection is under way), the number of selected rows changed, and selection mode was
 * switched on or off.
 */
interface CallListener {
    fun onSelectionStarted()

    fun onSelectionCountChanged(count: Int)

    fun onSelectionModeChanged(enabled: Boolean)
}
