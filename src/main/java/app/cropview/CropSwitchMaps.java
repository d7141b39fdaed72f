/*
 * Builds three lookup tables, for ShowMode, CropMode and CropHandle, that turn an enum constant's
 * ordinal into a case number starting at 1. The tables are filled once in the static initializer
 * and are public. An entry left at 0 means that constant has no case.
 */
package app.cropview;

import com.isseiaoki.simplecropview.CropImageView.CropMode;

public abstract class CropSwitchMaps {

    public static final int[] $SwitchMap$app$cropview$ShowMode;
    public static final int[] $SwitchMap$app$cropview$CropMode;
    public static final int[] $SwitchMap$app$cropview$CropHandle;

    static {
        // The case numbers do not follow the ShowMode ids. SHOW_ALWAYS, SHOW_ON_TOUCH and NOT_SHOW
        // have ordinals 0, 1 and 2, so this array becomes {1, 3, 2}, while getId returns 1, 2 and
        // 3.
        int[] modeArray = new int[ShowMode.values().length];
        $SwitchMap$app$cropview$ShowMode = modeArray;

        try {
            // Each assignment sits in its own try, so a NoSuchFieldError for a constant absent
            // from the enum at run time leaves only that entry at 0, instead of failing class
            // initialization and the rest of the table.
            modeArray[ShowMode.SHOW_ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$ShowMode[ShowMode.NOT_SHOW.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$ShowMode[ShowMode.SHOW_ON_TOUCH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // CropMode is declared inside the library's CropImageView, so its ordinals are set there;
        // only the case numbers 1 to 10 are fixed here.
        int[] cropModeArray = new int[CropMode.values().length];
        $SwitchMap$app$cropview$CropMode = cropModeArray;

        try {
            cropModeArray[CropMode.FIT_IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.FREE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.RATIO_4_3.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.RATIO_3_4.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.RATIO_16_9.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.RATIO_9_16.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.SQUARE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.CIRCLE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.CIRCLE_SQUARE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropMode[CropMode.CUSTOM.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        // CropHandle ordinals run from OUT_OF_BOUNDS at 0 to RIGHT_BOTTOM at 5, so this array
        // becomes {6, 1, 2, 3, 4, 5}.
        int[] handleArray = new int[CropHandle.values().length];
        $SwitchMap$app$cropview$CropHandle = handleArray;

        try {
            handleArray[CropHandle.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropHandle[CropHandle.LEFT_TOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropHandle[CropHandle.RIGHT_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropHandle[CropHandle.LEFT_BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropHandle[CropHandle.RIGHT_BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$app$cropview$CropHandle[CropHandle.OUT_OF_BOUNDS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
