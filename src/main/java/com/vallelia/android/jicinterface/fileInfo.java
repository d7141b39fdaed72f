/*
 * Reads file metadata from a table: strings in slots 4, 8, 10, 12 and 14 and an unsigned 32-bit
 * size in slot 6. getContentType shares slot 8 with getMimeType, and getFileUrl shares slot 10
 * with getThumbnailUri.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class fileInfo extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final String getFileName() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public final long getFileSize() {
        int o = __offset(6);
        // A size of 2^31 or more stays positive because the int is masked into a long.
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
    public final String getMimeType() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public final String getThumbnailUri() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public final String getFileHash() {
        int o = __offset(12);
        return o != 0 ? __string(o + bb_pos) : null;
    }
  public final String getContentType() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getFileUrl() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getExpiry() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
}
