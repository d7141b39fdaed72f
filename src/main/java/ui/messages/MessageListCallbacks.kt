package ui.messages

/**
 * Marks the activity that hosts MessageListFragment (MainActivity).
 */
interface MessageListCallbacks
