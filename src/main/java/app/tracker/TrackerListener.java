package app.tracker;

import java.io.IOException;

/** Reads an image header from a stream: skip, 16-bit big-endian and single bytes. */
public interface TrackerListener {
    long skip(long count) throws IOException;

    int readUInt16() throws IOException;

    int readByte() throws IOException;
}
