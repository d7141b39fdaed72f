/*
 * Holds the crop view's configuration across a view state save and restore, as a
 * View.BaseSavedState carrying 37 values after the superstate. writeToParcel writes every field in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR calls that
 * constructor when the state is restored. Enums and the compress format travel as serializable
 * objects, Uris as parcelables, booleans as 0 or 1 ints, and the rest as ints or floats.
 */
package app.cropview;

import com.isseiaoki.simplecropview.CropImageView.CropMode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of the crop view.
 */
public final class CropSavedState extends View.BaseSavedState {
    /**
     * Each field below is written by writeToParcel and read by the Parcel constructor; a new field
     * needs a matching write and read at the same position in both.
     */
    public CropMode cropMode;
    public float frameRectLeft, frameRectTop, frameRectRight, frameRectBottom;
    public ShowMode guideShowMode, handleShowMode;
    public boolean fixAspectRatio, drawBorder, showGuide, showCropOverlay, animationEnabled;
    public int aspectRatioX, aspectRatioY, outputQuality, exifRotation, compressQuality;
    public int animationDuration;
    public int gridColor, borderTouchRadius, borderColor, overlayColor, handleColor, guideColor;
    public int frameStrokeWidth, frameWidth, frameHeight, guideLineWeight;
    public float scale, angle, frameScale;
    public boolean viewByMatrix;
    public int maxWidth, maxHeight;
    public Uri sourceUri, outputUri;
    public Bitmap.CompressFormat compressFormat;

    /**
     * Used when saving: the superstate is wrapped, and every field keeps its Java default (null, 0
     * or false) until the caller assigns it.
     */
    public CropSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    /**
     * super(parcel) consumes the superstate first, so the reads below start where
     * super.writeToParcel stopped. Parcel keeps no field names, so a read out of order or of the
     * wrong type shifts every value after it.
     */
    public CropSavedState(Parcel parcel) {
        super(parcel);
        this.cropMode = (CropMode) parcel.readSerializable();
        this.aspectRatioX = parcel.readInt();
        this.aspectRatioY = parcel.readInt();
        this.outputQuality = parcel.readInt();
        this.guideShowMode = (ShowMode) parcel.readSerializable();
        this.handleShowMode = (ShowMode) parcel.readSerializable();
        // Any nonzero int reads as true, matching the 1 or 0 written for each flag.
        this.fixAspectRatio = (parcel.readInt() != 0);
        this.showGuide = (parcel.readInt() != 0);
        this.borderTouchRadius = parcel.readInt();
        this.guideLineWeight = parcel.readInt();
        this.frameRectLeft = parcel.readFloat();
        this.frameRectTop = parcel.readFloat();
        this.frameRectRight = parcel.readFloat();
        this.frameRectBottom = parcel.readFloat();
        this.scale = parcel.readFloat();
        this.viewByMatrix = (parcel.readInt() != 0);
        this.exifRotation = parcel.readInt();
        this.guideColor = parcel.readInt();
        this.frameScale = parcel.readFloat();
        this.angle = parcel.readFloat();
        this.animationEnabled = (parcel.readInt() != 0);
        this.maxWidth = parcel.readInt();
        this.maxHeight = parcel.readInt();
        // The Uri class loader is passed so the Uri parcelable can be re-created; a null Uri
        // written by writeParcelable reads back as null.
        this.sourceUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.outputUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.compressFormat = (Bitmap.CompressFormat) parcel.readSerializable();
        this.compressQuality = parcel.readInt();
        this.showCropOverlay = (parcel.readInt() != 0);
        this.animationDuration = parcel.readInt();
        this.frameWidth = parcel.readInt();
        this.frameHeight = parcel.readInt();
        this.frameStrokeWidth = parcel.readInt();
        this.drawBorder = (parcel.readInt() != 0);
        this.borderColor = parcel.readInt();
        this.overlayColor = parcel.readInt();
        this.gridColor = parcel.readInt();
        this.handleColor = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superstate goes first here, as in the constructor; moving it would misalign every
        // field.
        super.writeToParcel(out, flags);
        out.writeSerializable(this.cropMode);
        out.writeInt(this.aspectRatioX);
        out.writeInt(this.aspectRatioY);
        out.writeInt(this.outputQuality);
        out.writeSerializable(this.guideShowMode);
        out.writeSerializable(this.handleShowMode);
        out.writeInt(this.fixAspectRatio ? 1 : 0);
        out.writeInt(this.showGuide ? 1 : 0);
        out.writeInt(this.borderTouchRadius);
        out.writeInt(this.guideLineWeight);
        out.writeFloat(this.frameRectLeft);
        out.writeFloat(this.frameRectTop);
        out.writeFloat(this.frameRectRight);
        out.writeFloat(this.frameRectBottom);
        out.writeFloat(this.scale);
        out.writeInt(this.viewByMatrix ? 1 : 0);
        out.writeInt(this.exifRotation);
        out.writeInt(this.guideColor);
        out.writeFloat(this.frameScale);
        out.writeFloat(this.angle);
        out.writeInt(this.animationEnabled ? 1 : 0);
        out.writeInt(this.maxWidth);
        out.writeInt(this.maxHeight);
        out.writeParcelable(this.sourceUri, flags);
        out.writeParcelable(this.outputUri, flags);
        out.writeSerializable(this.compressFormat);
        out.writeInt(this.compressQuality);
        out.writeInt(this.showCropOverlay ? 1 : 0);
        out.writeInt(this.animationDuration);
        out.writeInt(this.frameWidth);
        out.writeInt(this.frameHeight);
        out.writeInt(this.frameStrokeWidth);
        out.writeInt(this.drawBorder ? 1 : 0);
        out.writeInt(this.borderColor);
        out.writeInt(this.overlayColor);
        out.writeInt(this.gridColor);
        out.writeInt(this.handleColor);
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<CropSavedState> CREATOR = new Parcelable.Creator<CropSavedState>() {
        @Override
        public CropSavedState createFromParcel(Parcel in) {
            return new CropSavedState(in);
        }

        @Override
        public CropSavedState[] newArray(int size) {
            return new CropSavedState[size];
        }
    };

}
