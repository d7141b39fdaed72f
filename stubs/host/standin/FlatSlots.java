package standin;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Part of the IMS engine stand-in (see ImsEngineStandIn): reads one FlatBuffers table of a request
 * by slot number (slot n sits at vtable offset 4 + 2n, as JuiceInterfaceImpl's builders write it).
 */
final class FlatSlots extends Table {
    private FlatSlots(ByteBuffer bb, int pos) {
        this.bb = bb;
        this.bb_pos = pos;
    }

    /** The root table of a finished buffer. */
    static FlatSlots root(byte[] data, int length) {
        ByteBuffer bb = ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        return new FlatSlots(bb, bb.getInt(0));
    }

    private int at(int slot) {
        return __offset(4 + 2 * slot);
    }

    boolean has(int slot) {
        return at(slot) != 0;
    }

    int i32(int slot) {
        int o = at(slot);
        return o != 0 ? bb.getInt(bb_pos + o) : 0;
    }

    short i16(int slot) {
        int o = at(slot);
        return o != 0 ? bb.getShort(bb_pos + o) : 0;
    }

    byte i8(int slot) {
        int o = at(slot);
        return o != 0 ? bb.get(bb_pos + o) : 0;
    }

    boolean bool(int slot) {
        return i8(slot) != 0;
    }

    String str(int slot) {
        int o = at(slot);
        return o != 0 ? __string(bb_pos + o) : null;
    }

    FlatSlots table(int slot) {
        int o = at(slot);
        return o != 0 ? new FlatSlots(bb, __indirect(bb_pos + o)) : null;
    }

    int count(int slot) {
        int o = at(slot);
        return o != 0 ? __vector_len(o) : 0;
    }

    FlatSlots tableAt(int slot, int j) {
        return new FlatSlots(bb, __indirect(__vector(at(slot)) + j * 4));
    }

    int intAt(int slot, int j) {
        return bb.getInt(__vector(at(slot)) + j * 4);
    }
}
