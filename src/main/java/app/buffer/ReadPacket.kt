/*
 * Read packet built from a chunk chain, a byte count and a pool, and always marked closed on
 * construction; the two-argument form counts the chain's bytes.
 */
package app.buffer

import pooling.BufferPool
import storage.NetworkUtils

class ReadPacket(head: BufferChunk, totalSize: Long, pool: BufferPool) : AbstractFuture(head,
    totalSize, pool) {

    init {
        if (!isClosed) {
            isClosed = true;
        }
    }

    constructor(head: BufferChunk, pool: BufferPool) : this(head, NetworkUtils.remainingAll(head), pool);
}
