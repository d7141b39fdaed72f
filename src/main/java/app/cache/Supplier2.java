/*
 * Produces a value on demand, and CacheFactory passes it to each SdkHelper.
 */
package app.cache;

public interface Supplier2 {
    Object get();
}
