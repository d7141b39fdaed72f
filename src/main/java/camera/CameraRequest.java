/*
 * Holds one queued CameraController action with its target texture and encoder size; height comes
 * before width, as in queueAction.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class CameraRequest {

    public SurfaceTexture texture = null;

    public Surface surface = null;

    public final CameraAction action;

    public final int height;

    public final int width;

    /**
     * A null texture leaves both texture and surface null, as requestAction produces.
     */
    public CameraRequest(SurfaceTexture texture, CameraAction action, int height, int width) {
        if (texture instanceof SurfaceTexture) {
            this.texture = texture;
        } else if ((Object) texture instanceof Surface) {
            this.surface = (Surface) (Object) texture;
        }
        this.action = action;
        this.height = height;
        this.width = width;
    }
}
