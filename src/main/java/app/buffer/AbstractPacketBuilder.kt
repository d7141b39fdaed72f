/*
 * Accumulates bytes and characters into a chain of pooled BufferChunk objects, filling the current
 * tail and borrowing a fresh chunk from the pool when it runs out of space. Chars, byte arrays and
 * other chunks are copied into the tail or into chunks from newChunk; ByteBuffers are copied
 * through TrackerLogHelper; whole ReadPacket chunks may be linked in directly. newChunk prepares
 * each borrowed chunk and hands it to the subclass's writeChunk to be linked in. The size field
 * caches the total byte count, where -1 means unknown and updateSize leaves it at -1 until a
 * subclass recounts.
 */
package app.buffer

import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import pooling.BufferPool
import java.io.EOFException
import java.nio.ByteBuffer

abstract class AbstractPacketBuilder(pool: ContactShareUi) :
    Appendable, CallTypeSelectedListener {

    /**
     * Cached byte count of the chain; -1 means unknown, and updateSize then adds nothing.
     */
    var size: Int = 0;
    /**
     * Applied to each chunk newChunk borrows, so a change affects only chunks created afterwards.
     */
    var byteOrder: ByteOrderMode = ByteOrderMode.BIG_ENDIAN;
    /**
     * Starts as the shared EMPTY chunk; writes check its buffer's free space before deciding to
     * borrow a new one.
     */
    var tail: BufferChunk = BufferChunk.EMPTY;
    val pool: BufferPool = pool;

    /**
     * Called by newChunk with each freshly borrowed chunk; the implementation links it in, and
     * later writes start from this.tail.
     */
    abstract fun writeChunk(chunk: BufferChunk);

    /**
     * Fills the tail first if it has space, then borrows chunks until appendChars, which returns
     * the next unconsumed index, reaches end. The size becomes -1 because the encoded byte count
     * isn't tracked here; start >= end does nothing.
     */
    fun writeChars(sequence: CharSequence, start: Int, end: Int) {
        if (start < end) {
            var index: Int = start
            val chunk: BufferChunk = this.tail
            if (chunk.buffer.hasRemaining()) {
                index = chunk.appendChars(sequence, index, end)
            }
            while (index < end) {
                index = newChunk().appendChars(sequence, index, end)
            }
            size = -1
        }
    }

    /**
     * Copies exactly n bytes from src's readable view, failing through LayoutRenderTask when n is
     * negative or more than src holds. Example: the tail has 3 free bytes and n = 10, so 3 are
     * copied, a chunk is borrowed, the other 7 go there, and size grows by 10.
     */
    final override fun writeFrom(n: Int, src: BufferChunk) {
        if (n < 0) {
            LayoutRenderTask(n, 0).fail()
        } else if (n > src.view.remaining()) {
            LayoutRenderTask(n, 1).fail()
        } else {

            val min = Math.min(src.view.remaining(), n)
            // Returning before choosing a destination avoids borrowing and linking an empty chunk.
            if (min == 0) return;

            val dst = run {
                val c = this.tail
                if (c.buffer.hasRemaining()) c else newChunk()
            }

            var packetBytesRemaining = min
            var chunk: BufferChunk = dst
            while (true) {
                val chunkBytesRemaining = chunk.buffer.remaining()
                // Each pass fills the current chunk up to the smaller of its free space and the
                // bytes still owed.
                val balanceBytes = Math.min(chunkBytesRemaining, packetBytesRemaining)

                chunk.copyFrom(balanceBytes, src)
                packetBytesRemaining -= balanceBytes
                if (packetBytesRemaining == 0) break
                chunk = newChunk()
            }
            updateSize(min)
        }
    }

    /**
     * The chunk is reset and given the builder's byte order before writeChunk sees it, so the
     * subclass links a chunk that is ready for writing.
     */
    fun newChunk(): BufferChunk {
        val chunk: BufferChunk = pool.borrow() as BufferChunk;
        chunk.resetForWrite()
        chunk.setOrder(this.byteOrder)
        writeChunk(chunk)
        return chunk
    }

    /**
     * Returns the tail if at least n bytes are free there, otherwise a newly linked chunk; the old
     * tail's leftover space then stays unused.
     */
    fun chunkFor(n: Int): BufferChunk {
        return if (tail.buffer.remaining() >= n) tail else newChunk()
    }

    /**
     * Copies length bytes of src starting at offset, moving into new chunks as each one fills; a
     * negative length is ignored just like zero.
     */
    fun writeBytes(offset: Int, src: ByteArray, length: Int) {
        if (length == 0) {
            return
        } else if (length > 0) {
            var chunk: BufferChunk = this.tail
            var bytesRemaining = chunk.buffer.remaining()
            var dstInc = 0

            do {
                var bytesToCopy: Int

                // A full chunk, either the tail on the first pass or one just filled, is replaced
                // by a newly borrowed chunk.
                if (bytesRemaining < 1) {
                    chunk = this.newChunk()
                    bytesRemaining = chunk.buffer.remaining()
                }

                bytesToCopy = Math.min(bytesRemaining, length - dstInc)
                chunk.buffer.put(src, offset + dstInc, bytesToCopy)
                // Extends the readable view over the bytes just written so readers can see them.
                chunk.view.limit(chunk.buffer.position())
                dstInc += bytesToCopy;
                bytesRemaining -= bytesToCopy;
            } while (dstInc < length);
            this.updateSize(dstInc)
        }
    }

    /**
     * Drains bb by shrinking its limit so each putBuffer copies no more than the current chunk's
     * free space, restoring the original limit after every step. The first chunk comes from
     * TrackerLogHelper.nextWriteChunk(null, this), and completeWrite runs in finally even if a
     * copy throws.
     */
    fun writeBuffer(bb: ByteBuffer) {
        val old = bb.limit()
        var best = TrackerLogHelper.nextWriteChunk(null, this);

        try {
            do {
                val fit = best.buffer.remaining()
                val bbRem = bb.remaining()
                val toCopy = Math.min(bbRem, fit)
                // Example: bb holds 100 bytes and the chunk has 40 free, so the limit becomes
                // position + 40, 40 bytes are copied, the limit is restored and the loop continues
                // with 60.
                bb.limit(bb.position() + toCopy)
                best.putBuffer(bb)
                bb.limit(old)
                if (!bb.hasRemaining()) {
                    break
                }
                best = TrackerLogHelper.nextWriteChunk(best, this)
            } while (true)
        } finally {
            TrackerLogHelper.completeWrite(this, best)
        }
    }

    /**
     * Moves n bytes out of p: head chunks that fit within n are taken and linked without copying,
     * and the final partial amount is copied with writeFrom. Throws EOFException if p has no head
     * to take.
     */
    fun writePacket(p: ReadPacket, n: Int) {
        var n = n
        while (n > 0) {
            val partRemaining = p.remaining
            // When p.remaining is no more than n, p's head chunk is taken over whole and n drops
            // by that amount.
            if (partRemaining <= n) {
                n -= partRemaining
                val next = p.takeHead() ?: throw EOFException("Unexpected end of packet")
                writeChunk(next)
                continue
            }
            var head: BufferChunk? = p.head
            var remaining = head!!.view.remaining()
            // An empty head view asks p to prepare at least one readable byte; if no head comes
            // back, nothing is copied.
            if (remaining < 1) { head = p.prepareRead(1, head); remaining = head?.view?.remaining() ?: 0 }
            if (head != null) {
                writeFrom(n, head)

                // Bytes actually copied, measured by how far the head view advanced during
                // writeFrom.
                val consumed = remaining - head.view.remaining()
                if (consumed > 0) p.remaining -= consumed
                // A fully drained head is handed back to p through releaseChunk.
                if (head.view.remaining() == 0) {
                    p.releaseChunk(head)
                }
            }
            return
        }
    }

    /**
     * Adds count to the cached size unless it is -1; an unknown size stays unknown until a
     * subclass recomputes it.
     */
    fun updateSize(count: Int) {
        val s: Int = size
        if (s == -1) return

        size = s + count
    }
}
