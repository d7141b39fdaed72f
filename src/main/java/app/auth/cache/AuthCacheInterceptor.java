package app.auth.cache;

import app.auth.AuthCredentials;
import app.auth.BasicAuth;

import app.keys.IntKey;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

import java.io.IOException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Intercepteur qui réutilise les identifiants mis en cache pour la clé de la requête.
 * L'entrée est purgée lorsque la réponse est 401 (Non autorisé) ou 407
 * (proxy-authentification requise), selon le mode de la fabrique de clés.
 */
public final class AuthCacheInterceptor implements Interceptor {
  /**
   * Stored credentials are keyed by the string the key factory builds, so a lookup only hits when
   * the same key form was used to store them.
   */
  public final Map cache;
  public final KeyFactory config;

  /**
   * The key factory is always built here with IntKey(24); callers choose only the cache.
   */
  public AuthCacheInterceptor(ConcurrentHashMap cache) {
    IntKey keyFactory = new IntKey(24);
    this.cache = cache;
    this.config = keyFactory;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Request req = chain.request();
    IntKey keys = (IntKey) config;
    String key;
    // Le mode 23 tire la clé de l'échange en cours, les autres modes de la requête.
    switch (keys.mode) {
      case 23: {
        key = keys.keyFor(chain.connection().route().proxy());
        break;
      }
      default:
        key = keys.keyFor(req);
        break;
    }
    // On a cache miss the request is sent unchanged and no eviction happens.
    AuthCredentials auth = (AuthCredentials) cache.get(key);

    Request authorized;
    if (auth != null) {
      BasicAuth basicAuth = (BasicAuth) auth;
      // Each call gets its own copy of the parameters, or an empty map when none are set, so
      // authorize cannot change the cached map.
      Map params = (Map) basicAuth.parameters.get();
      authorized = basicAuth.authorize(req,
          params == null ? new ConcurrentHashMap<>() : new ConcurrentHashMap<>(params));
    } else {
      authorized = null;
    }

    Response res = chain.proceed(authorized == null ? req : authorized);
    int code = res.code();

    if (auth != null) {
      switch (((IntKey) config).mode) {
        case 23:
          break;
        default:
          // Only the caller whose remove() actually evicted the entry retries, so one response
          // gives at most one retry. The retry sends the original request without cached
          // credentials.
          if (code == 401 && null != cache.remove(key)) {
            // The first response body is closed before it is replaced by the retry response.
            res.body().close();
            Platform.get().log("Cached authentication expired. Sending a new request.", Platform.INFO, null);
            res = chain.proceed(req);
          }
          break;
      }
    }

    if (auth != null) {
      switch (((IntKey) config).mode) {
        case 23:
          // In mode 23 a 407 only evicts the entry; the response is returned without retrying.
          if (code == 407) {
            cache.remove(key);
          }
          break;
        default:
          break;
      }
    }

    return res;
  }
}
