package app.auth.cache;

import app.auth.AuthCredentials;
import app.auth.BasicAuth;

import app.keys.IntKey;

import e7.g0_2;
import e7.m0_2;
import e7.w_2;

import i7.e_2;

import j7.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import m7.n_2;

/**
 * Intercepteur qui réutilise les identifiants mis en cache pour la clé de la requête.
 * L'entrée est purgée lorsque la réponse est 401 (Non autorisé) ou 407
 * (proxy-authentification requise), selon le mode de la fabrique de clés.
 */
public final class AuthCacheInterceptor implements w_2 {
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
  public m0_2 a(g_2 chain) {
    g0_2 req = chain.f;
    IntKey keys = (IntKey) config;
    String key;
    // Le mode 23 tire la clé de l'échange en cours, les autres modes de la requête.
    switch (keys.mode) {
      case 23: {
        e_2 exchange = chain.e;
        key = keys.keyFor((exchange != null ? exchange.b : null).q.b);
        break;
      }
      default:
        key = keys.keyFor(req);
        break;
    }
    // On a cache miss the request is sent unchanged and no eviction happens.
    AuthCredentials auth = (AuthCredentials) cache.get(key);

    g0_2 authorized;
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

    m0_2 res = chain.b(authorized == null ? req : authorized);
    int code = res.d;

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
            res.g.close();
            n_2.i(4, "Cached authentication expired. Sending a new request.", null);
            res = chain.b(req);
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
