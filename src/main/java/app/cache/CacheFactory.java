/*
 * Builds SdkHelper instances that each get their own IndexKey but all share one static IntKey
 * cache.
 */
package app.cache;

import app.SdkHelper;
import app.index.IndexKey;
import app.keys.IntKey;

public abstract class CacheFactory
{
    public static final IntKey cache = new IntKey(20);

    public static SdkHelper createWrapper(int i, Supplier2 supplier2)
    {
        IndexKey wrapper = new IndexKey(i);
        IntKey cache = CacheFactory.cache;
        return new SdkHelper(wrapper, supplier2, cache);
    }
}
