/*
 * Six handle constants; CropSwitchMaps gives each one a case number from 1 to 6.
 */
package app.cropview;

public enum CropHandle {
  OUT_OF_BOUNDS,
  CENTER,
  LEFT_TOP,
  RIGHT_TOP,
  LEFT_BOTTOM,
  RIGHT_BOTTOM,
}
