/*
 * Glide Transformation that returns the given resource unchanged, so any width and height are
 * ignored. It writes nothing into the disk cache key digest. INSTANCE is a single shared instance.
 */
package image;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;


public final class IdentityTransformation implements Transformation<Object> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource<Object> transform(Context context, Resource<Object> toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
