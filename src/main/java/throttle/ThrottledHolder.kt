package throttle

/**
 * Holds work that is done at most once per pending period: the task's pending flag is cleared and
 * the task flushed when the period ends (TaskRunnable kind 27).
 */
class ThrottledHolder(@JvmField val task: Task) {
    interface Task {
        var isPending: Boolean
        fun flush()
    }
}
