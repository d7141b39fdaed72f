/*
 * Caches a working credential source after a successful authentication challenge, so that later
 * requests can reuse it. The delegate builds the retry request. Only when that request carries the
 * expected header, and the delegate is an AuthCredentials, is the delegate stored in the shared
 * map under a key from IntKey. The request is always returned unchanged.
 */
package app.auth.cache;

import app.auth.AuthCredentials;
import app.auth.BasicAuth;

import app.keys.IntKey;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CachingAuthenticator implements Authenticator {
  public final Authenticator delegate;
  public final Map cache;
  public final KeyFactory config;

  public CachingAuthenticator(BasicAuth delegate, ConcurrentHashMap cache) {
    // The key factory is always new IntKey(24), so the mode tested below comes from IntKey, not
    // from any constructor argument.
    IntKey keyFactory = new IntKey(24);
    this.delegate = delegate;
    this.cache = cache;
    this.config = keyFactory;
  }

  @Override
  public Request authenticate(Route route, Response response) throws IOException {
    final Authenticator delegate = this.delegate;
    final Request auth = delegate.authenticate(route, response);

    // A null request means the delegate declined the challenge; nothing is cached and null is
    // returned, which ends the retry.
    if (auth != null) {
      IntKey keys = (IntKey) config;
      String header;
      // The header checked follows the mode: mode 23 looks for Proxy-Authorization, every other
      // mode looks for Authorization.
      switch (keys.mode) {
        case 23:
          header = auth.header("Proxy-Authorization");
          break;
        default:
          header = auth.header("Authorization");
          break;
      }

      // Seul un authentificateur pouvant être mis en cache est mémorisé.
      if (header != null && delegate instanceof AuthCredentials) {
        String key;
        switch (keys.mode) {
          case 23:
            // Mode 23 keys by the route's proxy, matching the interceptor's mode 23 lookup. Other modes key
            // by the authenticated request.
            key = keys.keyFor(route.proxy());
            break;
          default:
            key = keys.keyFor(auth);
            break;
        }
        // put replaces any credential already stored under the same key, so the newest successful
        // delegate wins.
        cache.put(key, (AuthCredentials) delegate);
      }
    }

    return auth;
  }
}
