package reset

/** How a pooled object is cleared before it goes back to its pool; type 20 keeps its contents. */
class ResetAction(@JvmField val type: Int)
