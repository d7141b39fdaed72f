package app.auth.cache;

/**
 * Names the cache entry that credentials are kept under (IntKey).
 */
public interface KeyFactory {
    String keyFor(Object subject);
}
