package app.ads3;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import r2.i_2;

import y2.l_2;
import y2.t_2;
import y2.u_2;

public final class SchemeFilteredLoader implements u_2 {
    public static final Set<String> ALLOWED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    "http",
                                    "https")
                    )
            );

    public final u_2 delegate;

    public SchemeFilteredLoader(u_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean a(Object model) {
        // getScheme is null for relative URIs, and matching is case-sensitive, so null or "HTTP"
        // schemes are rejected.
        Uri uri = (Uri) model;
        return ALLOWED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public final t_2 b(Object model, int width, int height, i_2 options) {
        Uri uri = (Uri) model;
        // The delegate gets the URI's string form wrapped in l_2.
        return delegate.b(new l_2(uri.toString()), width, height, options);
    }
}
