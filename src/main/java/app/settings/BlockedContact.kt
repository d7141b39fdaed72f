package app.settings

/**
 * One number the gateway blocks for this phone (an entry of GET /blockContact?operation=get).
 */
class BlockedContact(@JvmField val number: String)
