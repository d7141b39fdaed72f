package app.auth.cache;

import app.auth.AuthCredentials;
import app.auth.BasicAuth;

import app.keys.IntKey;

import e7.b_2;
import e7.g0_2;
import e7.m0_2;
import e7.r0_2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps another authenticator and remembers it in the shared cache whenever it produces a
 * credentialed request.
 */
public final class CachingAuthenticator implements b_2 {
  public final b_2 delegate;
  public final Map cache;
  public final KeyFactory config;

  public CachingAuthenticator(BasicAuth delegate, ConcurrentHashMap cache) {
    IntKey keyFactory = new IntKey(24);
    this.delegate = delegate;
    this.cache = cache;
    this.config = keyFactory;
  }

  @Override
  public g0_2 a(r0_2 route, m0_2 response) throws IOException {
    final b_2 delegate = this.delegate;
    // The delegate's result is returned as is; caching is only a side effect.
    final g0_2 auth = delegate.a(route, response);

    if (auth != null) {
      IntKey keys = (IntKey) config;
      String header;
      // Mode 23 looks for the proxy header, other modes for the origin header.
      switch (keys.mode) {
        case 23:
          header = auth.a("Proxy-Authorization");
          break;
        default:
          header = auth.a("Authorization");
          break;
      }

      // Seul un authentificateur pouvant être mis en cache est mémorisé.
      if (header != null && delegate instanceof AuthCredentials) {
        String key;
        switch (keys.mode) {
          case 23:
            // Mode 23 keys by route.b, matching the interceptor's mode 23 lookup. Other modes key
            // by the authenticated request.
            key = keys.keyFor(route.b);
            break;
          default:
            key = keys.keyFor(auth);
            break;
        }
        cache.put(key, (AuthCredentials) delegate);
      }
    }

    return auth;
  }
}
