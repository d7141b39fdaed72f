/*
 * Reads a file-transfer table holding two nested fileInfo tables, in slots 4 and 6. getPrimaryFile
 * and getSecondaryFile read the same slots as getFileInfo and getThumbnailInfo.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class ftInfo extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final fileInfo getFileInfo() {
        fileInfo obj = new fileInfo();
        int o = __offset(4);
        if (o != 0) {
            // Each call builds a new fileInfo over the shared buffer, so repeated calls return
            // distinct but equivalent objects; a missing field returns null.
            obj.initAt(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }
    public final fileInfo getThumbnailInfo() {
        fileInfo obj = new fileInfo();
        int o = __offset(6);
        if (o != 0) {
            obj.initAt(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }
  public final fileInfo getPrimaryFile() { fileInfo obj = new fileInfo(); int o = __offset(4); if (o != 0) { obj.initAt(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final fileInfo getSecondaryFile() { fileInfo obj = new fileInfo(); int o = __offset(6); if (o != 0) { obj.initAt(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
}
