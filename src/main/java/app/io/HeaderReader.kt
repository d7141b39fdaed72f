package app.io

import bytes.Buffer
import bytes.BufferedSource
import bytes.ByteString
import com.galsavik.jioads.jioreel.tracker.model.b_2
import java.io.EOFException
import java.io.IOException

/**
 * Keeps a static table and a growing dynamic table; every inserted header is also appended to
 * entries.
 */
class HeaderReader(source: HeaderSource) {
    /** The decoded headers. */
    val entries = ArrayList<HeaderEntry>()
    
    val source: BufferedSource = b_2.H(source)
    
    /**
     * Dynamic header table. Entries are stored from the end of the array towards the front,
     * so the newest entry sits at [nextSlot] + 1.
     */
    var dynamicTable = arrayOfNulls<HeaderEntry>(8)
    /**
     * nextSlot is the free slot just before the newest entry, and an empty table has it at the
     * last index.
     */
    var nextSlot = dynamicTable.size - 1
    
    var headerCount = 0
    var dynamicTableByteCount = 0
    var maxDynamicTableByteCount = 4096
    
    /**
     * Evict headers from the dynamic table until the requested number of bytes is recovered.
     *
     * @return the number of headers evicted.
     */
    fun evict(bytesToRecover: Int): Int {
        var bytesToRecover = bytesToRecover
        var evictedHeaderCount = 0
        if (bytesToRecover > 0) {
            // Walk from the oldest entry at the end of the array towards the newest.
            var j = dynamicTable.size - 1
            while (j >= nextSlot && bytesToRecover > 0) {
                bytesToRecover -= dynamicTable[j]!!.size
                dynamicTableByteCount -= dynamicTable[j]!!.size
                headerCount--
                evictedHeaderCount++
                j--
            }
            // Shifts the survivors toward the end by the evicted count. With size 8 and entries at
            // 5..7, evicting slot 7 moves 5..6 to 6..7 and nextSlot becomes 5.
            System.arraycopy(
                    dynamicTable, nextSlot + 1, dynamicTable, nextSlot + 1 + evictedHeaderCount,
                    headerCount)
            nextSlot += evictedHeaderCount
        }
        return evictedHeaderCount
    }
    
    @Throws(IOException::class)
    fun getEntry(index: Int): ByteString {
        return if (index in 0..StaticTable.headers.size - 1) {
            StaticTable.headers[index].name
        } else {
            // Dynamic indexes follow the static table, newest first, so an index equal to the
            // static size maps to nextSlot + 1.
            val dynamicTableIndex = nextSlot + 1 + index - StaticTable.headers.size
            if (dynamicTableIndex < 0 || dynamicTableIndex > dynamicTable.size - 1) {
                // Reported 1-based.
                throw IOException("Header index too large " + (index + 1))
            }
            dynamicTable[dynamicTableIndex]!!.name
        }
    }
    
    fun insert(headerEntry: HeaderEntry) {
        // Recorded even when it is too large to be stored in the table.
        entries.add(headerEntry)
        val delta = headerEntry.size
        
        // Evict from the dynamic table to make space for the header entry.
        if (delta > maxDynamicTableByteCount) {
            // An entry larger than the whole limit empties the table and is not stored.
            dynamicTable.fill(null)
            nextSlot = dynamicTable.size - 1
            headerCount = 0
            dynamicTableByteCount = 0
            return
        }
        // May be zero or negative, and then evict removes nothing.
        val bytesToEvict = dynamicTableByteCount + delta - maxDynamicTableByteCount
        evict(bytesToEvict)
        // Growth happens only when every slot is full, so nextSlot is -1. Eight full slots become
        // slots 8..15 of 16, and the new entry goes to slot 7.
        if (headerCount + 1 > dynamicTable.size) { // Need to grow the dynamic table.
            val doubled = arrayOfNulls<HeaderEntry>(dynamicTable.size * 2)
            System.arraycopy(
                    dynamicTable, 0, doubled, dynamicTable.size, dynamicTable.size)
            nextSlot = dynamicTable.size - 1
            dynamicTable = doubled
        }
        nextSlot--
        dynamicTable[nextSlot + 1] = headerEntry
        headerCount++
        dynamicTableByteCount += delta
    }
    
    /**
     * Reads a string literal. It is Huffman coded when the high bit of the first byte is set,
     * otherwise its bytes are read as they are.
     */
    @Throws(EOFException::class)
    fun readByteString(): ByteString {
        val firstByte: Int = source.readByte().toInt() and 0xff
        val huffmanDecode = (firstByte and 0x80) == 0x80
        // The length uses a 7-bit prefix because the high bit is the Huffman flag.
        val length = readInt(firstByte, 0x7f)
        return if (huffmanDecode) {
            val decodeBuffer = Buffer()
            // Walk the Huffman code tree, feeding it one input byte at a time.
            val root = HuffmanCodes.root
            var node = root
            var accumulator = 0
            var accumulatorBitCount = 0
            var byteCount = 0L
            while (byteCount < length) {
                // Bits shifted past 32 are dropped, but only the low accumulatorBitCount bits are
                // still pending.
                accumulator = (accumulator shl 8) or (source.readByte().toInt() and 0xff)
                accumulatorBitCount += 8
                while (accumulatorBitCount >= 8) {
                    val childIndex = (accumulator ushr (accumulatorBitCount - 8)) and 0xff
                    node = node.children!![childIndex]!!
                    if (node.children == null) {
                        // Leaf: emit its symbol and restart from the root.
                        decodeBuffer.writeByte(node.symbol)
                        // A leaf may use fewer than 8 bits, and the rest stay in the accumulator
                        // for the next code.
                        accumulatorBitCount -= node.terminalBitCount
                        node = root
                    } else {
                        accumulatorBitCount -= 8
                    }
                }
                byteCount++
            }
            // Decode what is left of the last byte.
            while (accumulatorBitCount > 0) {
                // Left-aligns the remaining bits to form an 8-bit lookup index.
                val childIndex = (accumulator shl (8 - accumulatorBitCount)) and 0xff
                val child = node.children!![childIndex]!!
                // Stops at padding, so a partial code or one longer than the bits left is not
                // emitted.
                if (child.children != null || child.terminalBitCount > accumulatorBitCount) {
                    break
                }
                decodeBuffer.writeByte(child.symbol)
                accumulatorBitCount -= child.terminalBitCount
                node = root
            }
            decodeBuffer.readByteString(decodeBuffer.size)
        } else {
            source.readByteString(length.toLong())
        }
    }
    
    @Throws(EOFException::class)
    fun readInt(i: Int, bits: Int): Int {
        var b: Int
        val prefixMask = bits
        
        var bitShift: Int
        var result: Int
        result = i and prefixMask
        // A prefix below its all-ones value is the whole integer.
        if (result < prefixMask) {
            
            return result // The value fits in one byte.
        }
        
        bitShift = 0
        result = prefixMask
        while (true) {
            b = source.readByte().toInt() and 0xff
            // At most five continuation bytes are accepted, at shifts 0 to 28.
            if (bitShift > 28) {
                throw IOException("Header integer too large")
            }
            // Summed as a Long so overflow is caught before narrowing. With prefix 0x7f, bytes
            // 0x85 then 0x02 give 127 + 5 + (2 shl 7) = 388.
            val value = result.toLong() + ((b and 0x7f).toLong() shl bitShift)
            if (value > Int.MAX_VALUE) {
                throw IOException("Header integer too large")
            }
            if ((b and 0x80) != 0) {
                result = value.toInt() // Add the low-order 7 bits to the result.
                bitShift += 7
            } else {
                result = value.toInt() // Here b is the final byte. Add it and return.
                break
            }
        }
        return result
    }
}
