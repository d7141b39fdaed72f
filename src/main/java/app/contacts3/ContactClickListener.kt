package app.contacts3

/**
 * The screen that ContactListAdapter's rows report to (ContactListActivity).
 */
interface ContactClickListener
