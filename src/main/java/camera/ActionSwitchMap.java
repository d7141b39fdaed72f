/*
 * Builds a table from each CameraAction ordinal to a fixed case number from 1 to 8, filled once
 * when the class loads. The numbers follow this table's order, not the enum's:
 * STOP_SELF_PREVIEW_ONLY is declared seventh but gets 4.
 */
package camera;

public abstract class ActionSwitchMap {
    public static final int[] $SwitchMap$camera$CameraAction = new int[CameraAction.values().length];

    static {
        // Each entry has its own try block. If a constant is absent at run time, the
        // NoSuchFieldError is swallowed and that slot stays 0 while the other slots still fill.
        try {
            $SwitchMap$camera$CameraAction[CameraAction.ADD_SELF_PREVIEW_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.ADD_ENCODER_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.REMOVE_SELF_PREVIEW_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.STOP_SELF_PREVIEW_ONLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.REMOVE_ENCODER_ONLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.ADD_ENCODER_AND_REMOVE_SELF_PREVIEW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.REMOVE_ENCODER_AND_REMOVE_SELF_PREVIEW.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$camera$CameraAction[CameraAction.CLOSE_CAMERA.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
