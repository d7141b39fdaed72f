/*
 * Glide loader for Android Uris that accepts only the http and https schemes and hands each
 * accepted Uri to a GlideUrl stream loader. Glide checks handles first, and buildLoadData then
 * passes the requested size and options to the delegate unchanged.
 */
package app.ads3;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public final class SchemeFilteredLoader implements ModelLoader<Uri, InputStream> {
    public static final Set<String> ALLOWED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    "http",
                                    "https")
                    )
            );

    public final ModelLoader<GlideUrl, InputStream> delegate;

    public SchemeFilteredLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean handles(Uri model) {
        Uri uri = (Uri) model;
        // A Uri with no scheme gives null, which the set never contains, so it is rejected.
        // Matching is case-sensitive, so "HTTP" is refused.
        return ALLOWED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public final LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        // The delegate gets the URI's string form wrapped in a GlideUrl.
        return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }
}
