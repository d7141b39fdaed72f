/*
 * Camera target changes that CameraController queues: add, remove or stop preview and encoder, or
 * close.
 */
package camera;

public enum CameraAction {
    ADD_SELF_PREVIEW_ONLY,
    ADD_ENCODER_ONLY,
    REMOVE_SELF_PREVIEW_ONLY,
    REMOVE_ENCODER_ONLY,
    ADD_ENCODER_AND_REMOVE_SELF_PREVIEW,
    REMOVE_ENCODER_AND_REMOVE_SELF_PREVIEW,
    STOP_SELF_PREVIEW_ONLY,
    CLOSE_CAMERA
}
