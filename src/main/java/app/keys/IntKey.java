package app.keys;

import java.net.Proxy;

import app.auth.cache.KeyFactory;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A small key maker whose mode says what it keys. Mode 24 keys credentials by origin: a request
 * gives "scheme:host:port" (the same server shares one entry), mode 23 keys proxy credentials by
 * the proxy. Other modes (CacheFactory's 20, AppConstants' 19) are kept as given.
 */
public final class IntKey implements KeyFactory {
    public final int mode;

    public IntKey(int mode) {
        this.mode = mode;
    }

    @Override
    public String keyFor(Object subject) {
        if (subject instanceof Request) {
            HttpUrl url = ((Request) subject).url();
            return url.scheme() + ":" + url.host() + ":" + url.port();
        }
        if (subject instanceof Proxy) {
            return String.valueOf(((Proxy) subject).address());
        }
        return String.valueOf(subject);
    }
}
