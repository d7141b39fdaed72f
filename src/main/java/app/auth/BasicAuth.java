package app.auth;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.Account;

import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * HTTP basic authentication with one account (the analytics endpoint's, see EventTracker). Asked
 * by a 401, it answers with the request carrying "Authorization: Basic ..."; when that very
 * header was already refused it gives up (null). parameters holds the challenge parameters last
 * seen (basic has none to keep; the cache interceptor hands them back to authorize).
 */
public class BasicAuth implements AuthCredentials {
    public final Account credentials;
    public final AtomicReference<Map<String, String>> parameters = new AtomicReference<>();

    public BasicAuth(Account credentials) {
        this.credentials = credentials;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        Request request = response.request();
        if (header().equals(request.header("Authorization"))) {
            return null;
        }
        return authorize(request, parameters.get());
    }

    /** The request with this account's basic credentials on it. */
    public Request authorize(Request request, Map<String, String> params) {
        return request.newBuilder().header("Authorization", header()).build();
    }

    private String header() {
        return Credentials.basic(credentials.userName, credentials.password);
    }
}
