package app.work

/**
 * Follows the device's network state from connectivity broadcasts (BroadcastDispatchReceiver
 * kind 2): on each one it reads the current state and takes it on.
 */
interface NetworkMonitor {
    fun currentNetworkState(): Any?

    fun handleNetworkChange(state: Any?)

    companion object {
        const val TAG = "NetworkMonitor"
    }
}
