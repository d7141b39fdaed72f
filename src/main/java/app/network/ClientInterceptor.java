package app.network;

import app.analytics.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the gateway and analytics clients (RetrofitProvider, EventTracker): logs
 * each exchange as it goes over the wire, request line then answer code and time, through the app's
 * logger, and hands the request and the response on unchanged.
 */
public final class ClientInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final long start = System.nanoTime();
        AppLogger.getInstance().printLine("--> " + request.method() + " " + request.url());
        final Response response = chain.proceed(request);
        AppLogger.getInstance().printLine("<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1_000_000L + " ms)");
        return response;
    }
}
