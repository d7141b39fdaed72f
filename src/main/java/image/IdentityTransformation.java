package image;

import com.bumptech.glide.d_2;

import java.security.MessageDigest;

import transform.Transformation;

import resource.Resource;

/**
 * Stateless, so one shared INSTANCE serves every caller. It returns the input resource unchanged
 * for any requested size.
 */
public final class IdentityTransformation implements Transformation {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource transform(d_2 context, Resource toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    /**
     * Nothing is added to the digest, so this transformation leaves disk cache keys unchanged.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
