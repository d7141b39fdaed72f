/*
 * Plain holder for a byte slice (data, offset, length) with its ExtensionInfo.
 */
package camera;

import com.vallelia.android.juiceinterface.ExtensionInfo;

public final class ExtensionPacket {
    public byte[] data;
    public int offset;
    public int length;
    public ExtensionInfo extensionInfo;
}
