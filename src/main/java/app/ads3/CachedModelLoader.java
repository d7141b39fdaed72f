/*
 * Glide loader that turns a GlideUrl into an HTTP stream load, routing the URL through an optional
 * ModelCache so equal URLs share one cached instance. buildLoadData looks the model up, stores it
 * on a miss, then builds an HttpUrlFetcher for whichever URL it kept.
 */
package app.ads3;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public final class CachedModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public static final Option<Integer> TIMEOUT_OPTION = Option.memory( "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ModelCache<GlideUrl, GlideUrl> cache;

    public CachedModelLoader(ModelCache<GlideUrl, GlideUrl> cache) {
        this.cache = cache;
    }

    @Override
    public final boolean handles(GlideUrl model) {
        return true;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        GlideUrl bufferChunk = model;
        GlideUrl buffer = bufferChunk;
        if (cache != null) {
            // Width and height are always 0 here, so cache entries depend only on the URL and not
            // on the requested size.
            GlideUrl cached = cache.get(bufferChunk, 0, 0);
            if (cached != null) {
                buffer = cached;
            } else {
                cache.put(bufferChunk, 0, 0, bufferChunk);
            }
        }
        // When the caller never set this option, Options.get returns the 2500 default declared
        // above.
        int timeout = options.get(TIMEOUT_OPTION);
        return new LoadData<>(buffer, new HttpUrlFetcher(buffer, timeout));
    }
}
