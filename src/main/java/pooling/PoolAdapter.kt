package pooling

/**
 * A pool of reusable objects: acquire gives one (null when empty), clearAndRelease takes one back,
 * telling whether it was kept.
 */
interface PoolAdapter {
    fun acquire(): Any?
    fun clearAndRelease(instance: Any?): Boolean
    fun isPooled(): Boolean
    fun isReusable(): Boolean
}
