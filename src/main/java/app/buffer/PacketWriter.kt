/*
 * Packet builder that tracks the head of its chunk chain as well as the tail, so the written bytes
 * can be handed off as a ReadPacket, merged with another packet, or returned to the pool.
 * writeChunk links new chunks, detachHead transfers the whole chain and resets the writer, and
 * release returns its chunks to the pool. appendPacket joins an incoming packet either by linking
 * its chunks or, when one side is small enough, by copying bytes across the join to avoid a short
 * chunk. The Appendable overrides encode characters into the chain.
 */
package app.buffer

import storage.NetworkUtils

class PacketWriter(pool: ContactShareUi) : AbstractPacketBuilder(pool) {

    /**
     * EMPTY rather than null marks an empty chain; writeChunk, detachHead and release compare
     * against it by identity.
     */
    var head: BufferChunk? = BufferChunk.EMPTY;
    /**
     * Bytes reserved at the end of an added first chunk when its chain has no readable bytes.
     */
    var minTail: Int = 0;

    /**
     * The first chunk becomes both head and tail and the size is counted exactly; each later chunk
     * is linked after the tail and the size is set to -1 so currentSize recounts it.
     */
    override fun writeChunk(buffer: BufferChunk) {
        if (head === BufferChunk.EMPTY) {
            // a chain without readable bytes reserves the end gap on the new chunk
            var chunk: BufferChunk? = buffer
            while (chunk != null) {
                if (chunk.view.remaining() > 0) {
                    break
                }
                chunk = chunk.next
                // Reached only after every chunk in the chain had an empty view.
                if (chunk == null) {
                    buffer.reserveEnd(minTail)
                }
            }

            this.tail = buffer
            this.head = buffer
            this.size = NetworkUtils.remainingAll(buffer).toInt()
        } else {
            this.tail.next = buffer
            this.tail = buffer
            this.size = -1
        }
    }

    /**
     * A null sequence appends the characters start until end of the literal "null", so that range
     * must lie within its four characters.
     */
    override fun append(sequence: CharSequence?, start: Int, end: Int): PacketWriter {
        val result: PacketWriter
        if (sequence == null) {
            result = append("null", start, end)
        } else {
            this.writeChars(sequence, start, end)
            result = this
        }
        return result
    }

    /**
     * Hands the whole chain to a new ReadPacket and resets this writer to empty, so the chunks now
     * belong to the packet. The size is read first because the reset zeroes it; an empty writer
     * yields a packet over EMPTY with an EmptyChunkPool.
     */
    fun detachHead(): ReadPacket {
        val currentSize: Int = currentSize()
        var detached: BufferChunk? = this.head
        this.head = BufferChunk.EMPTY
        this.tail = BufferChunk.EMPTY
        this.size = 0
        if (detached === BufferChunk.EMPTY) {
            detached = null
        }

        return if (detached == null) {
            ReadPacket(BufferChunk.EMPTY, EmptyChunkPool())
        } else {
            ReadPacket(detached, currentSize.toLong(), pool)
        }
    }

    /**
     * Returns the cached size, or when it is -1 walks the chain from head, stores the count and
     * returns it.
     */
    fun currentSize(): Int {
        var y: Int = size
        if (y == -1) {
            y = NetworkUtils.remainingAll(head).toInt()
            this.size = y
        }

        return y
    }

    override fun close() {
        this.release()
    }

    /**
     * Takes p's chunks and joins them to this chain, leaving p empty. There are three outcomes:
     * link p's chain after the tail, copy the tail's bytes into free space before p's head, or
     * copy p's head bytes onto the end of the tail. A copy is used only when the moved bytes are
     * under PacketLimits.maxCopySize and fit, and the smaller copy wins.
     */
    fun appendPacket(p: ReadPacket) {
        var packetHead: BufferChunk? = p.head
        var newTail: BufferChunk? = null
        if (packetHead === BufferChunk.EMPTY) {
            packetHead = null
        } else {
            // p is cleared before merging, so its fields no longer point at chunks this writer now
            // holds.
            p.head = BufferChunk.EMPTY
            p.remaining = 0
            p.packetSize = 0L
        }
        // An empty p is only released.
        if (packetHead == null) {
            p.release()
            return
        }

        var last: BufferChunk = this.tail
        // For an empty writer, p's chain becomes this chain as it is.
        if (last === BufferChunk.EMPTY) {
            this.head = packetHead
            this.tail = NetworkUtils.findTail(packetHead)
            this.size = NetworkUtils.remainingAll(packetHead).toInt()
            return
        }

        var prependSize = last.view.remaining()
        var appendSize = packetHead.view.remaining()
        val maxCopySize = PacketLimits.maxCopySize
        // Appending fits only if the head's bytes fit in the tail's free space plus its end gap.
        // Example: 10 free and a 4-byte gap with a 12-byte head gives 12 <= 14, so appendSize
        // stays 12.
        if (appendSize < maxCopySize) {
            val endGap = last.endGap()
            if (appendSize > last.buffer.remaining() + endGap) {
                appendSize = -1
            }
        } else {
            appendSize = -1
        }
        // Prepending needs the tail's bytes to fit before the head's read position and the head to
        // be exclusive, since its buffer is written into.
        if (prependSize >= maxCopySize || prependSize > packetHead.view.position() || !packetHead.isExclusive()) {
            prependSize = -1
        }

        if (appendSize == -1 && prependSize == -1) {
            // neither copy fits: link the packet's chunks after the tail
            last.next = packetHead
            this.tail = NetworkUtils.findTail(packetHead)
            this.size = NetworkUtils.remainingAll(this.head).toInt()
        } else if (prependSize != -1 && (appendSize == -1 || appendSize > prependSize)) {
            if (appendSize != -1 && prependSize >= appendSize) {
                throw IllegalStateException("prep = $prependSize, app = $appendSize")
            }

            // copy the tail's bytes into the free space before the packet head
            val tailSize = last.view.remaining()
            val headStart = packetHead.view.position()
            if (tailSize > headStart) {
                throw IllegalArgumentException("Can't prepend buffer: not enough free space at the beginning")
            }

            val target = packetHead.buffer
            val initPosition = target.position()
            val initLimit = target.limit()
            // The limit at headStart and position at headStart - tailSize make put land just
            // before the readable bytes. Example: the head view starts at 16 and the tail holds 6,
            // so bytes go to 10..15 and the view then starts at 10.
            target.limit(headStart)
            val newStart = headStart - tailSize
            target.position(newStart)
            target.put(last.view)
            target.limit(initLimit)
            packetHead.view.position(newStart)
            // The write position is restored and the view limit set to it, so the view covers the
            // prepended bytes and the original readable bytes.
            packetHead.buffer.position(initPosition)
            packetHead.view.limit(initPosition)

            // last is being dropped, so the chunk before it is pointed at packetHead; if last was
            // the head, packetHead becomes the head.
            var chunk: BufferChunk? = this.head
            if (chunk !== last) {
                while (true) {
                    val next = chunk!!.next!!
                    if (next === last) {
                        chunk.next = packetHead
                        break
                    }
                    chunk = next
                }
            } else {
                this.head = packetHead
            }

            // The tail's bytes now live in packetHead, so its chunk goes back to this writer's
            // pool.
            last.returnTo(pool)
            this.tail = NetworkUtils.findTail(packetHead)
            this.size = NetworkUtils.remainingAll(this.head).toInt()
        } else {
            // copy the packet head's bytes onto the end of the tail
            val writable = last.buffer.remaining()
            // Copies packetHead's bytes into the tail, which may also use the end gap; packetHead
            // is then unlinked and returned to p's pool rather than this writer's.
            last.appendFrom(last.endGap() + writable, packetHead)
            last.next = packetHead.next
            val packetTail = NetworkUtils.findTail(packetHead)
            // If p had a single chunk, the old tail stays the tail.
            if (packetTail !== packetHead) {
                newTail = packetTail
            }
            if (newTail != null) {
                last = newTail
            }
            this.tail = last
            packetHead.returnTo(p.pool)
            this.size = NetworkUtils.remainingAll(this.head).toInt()
        }
    }

    /**
     * Returns each chunk to the pool after clearing its next link, and resets head and tail to
     * EMPTY; an already empty writer is left untouched.
     */
    fun release() {
        val cur = head
        if (cur !== BufferChunk.EMPTY) {
            val pool = this.pool
            head = BufferChunk.EMPTY
            tail = BufferChunk.EMPTY

            var t: BufferChunk? = cur;
            while (t != null) {
                val next = t.next
                t.next = null
                t.returnTo(pool)
                t = next
            }

            size = 0
        }
    }

    // Appendable
    override fun append(c: Char): Appendable {
        // Encodes one UTF-16 char as 1 to 3 UTF-8 bytes; a new chunk is borrowed when fewer than 3
        // bytes are free, so every encoding fits in one chunk.
        var chunk = tail
        if (chunk.buffer.remaining() < 3) {
            chunk = newChunk()
        }
        val codePoint = c.code
        // Code 0 is not in this range and falls through to the two-byte form 0xC0 0x80.
        if (codePoint <= 127 && 1 <= codePoint) {
            chunk.writeByte(codePoint.toByte())
            updateSize(1)
            return this
        }

        var bytesWritten = 3;
        // Example: 'é' (0xE9) becomes 0xC3 0xA9, while '€' (0x20AC) takes this branch and becomes
        // 0xE2 0x82 0xAC.
        if (codePoint > 2047) {
            chunk.writeByte((0xE0 or (codePoint shr 12 and 0xF)).toByte())
            chunk.writeByte((0x80 or (codePoint shr 6 and 0x3F)).toByte())
            chunk.writeByte((codePoint and 0x3F or 0x80).toByte())
        } else {
            chunk.writeByte((0xC0 or (codePoint shr 6 and 0x1F)).toByte())
            chunk.writeByte((codePoint and 0x3F or 0x80).toByte())
            bytesWritten = 2
        }
        updateSize(bytesWritten)

        return this
    }

    // Appendable
    override fun append(csq: CharSequence?): Appendable {
        // A null sequence writes the four characters of "null".
        if (csq == null) {
            writeChars("null", 0, "null".length)
        } else {
            writeChars(csq, 0, csq.length)
        }

        return this

    }
}
