package app.ads3;

import app.Dispatcher;

import java.util.ArrayDeque;

import r2.h_2;
import r2.i_2;

import y2.l_2;
import y2.s_2;
import y2.t_2;
import y2.u_2;

public final class CachedModelLoader implements u_2 {
    public static final h_2 TIMEOUT_OPTION = h_2.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final Dispatcher cache;

    public CachedModelLoader(Dispatcher cache) {
        this.cache = cache;
    }

    @Override
    public final boolean a(Object model) {
        return true;
    }

    @Override
    public final t_2 b(Object model, int width, int height, i_2 options) {
        l_2 bufferChunk = (l_2) model;
        l_2 buffer = bufferChunk;
        // Without a cache the model is used unchanged.
        if (cache != null) {
            s_2 key = s_2.a(bufferChunk);
            l_2 cached = (l_2) ((l3.i_2) cache.store).a(key);
            // Return the lookup key to the shared pool
            ArrayDeque pool = s_2.d;
            // The pool is shared, so the offer is synchronized on it.
            synchronized (pool) {
                pool.offer(key);
            }
            // On a miss, storing builds a fresh key, since the lookup key already went back to the
            // pool.
            if (cached != null) {
                buffer = cached;
            } else {
                ((l3.i_2) cache.store).d(s_2.a(bufferChunk), bufferChunk);
            }
        }
        // The timeout from the options is handed to the built fetcher.
        int timeout = (Integer) options.c(TIMEOUT_OPTION);
        return new t_2(buffer, new s2.l_2(buffer, timeout));
    }
}
