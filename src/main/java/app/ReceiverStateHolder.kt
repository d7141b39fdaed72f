package app

/**
 * A broadcast receiver's owner whose receipt switches a controller on (BroadcastDispatchReceiver
 * kind 0); mode tells the owner's use.
 */
interface ReceiverStateHolder {
    val mode: Int
    val controller: Controller

    interface Controller {
        fun setActive(active: Boolean)
    }
}

/** Something that hosts a broadcast receiver (the target of BroadcastDispatchReceiver kind 0). */
interface ReceiverHost
