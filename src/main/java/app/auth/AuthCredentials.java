package app.auth;

import okhttp3.Authenticator;

/**
 * An authenticator whose answer may be kept and replayed: CachingAuthenticator stores it in the
 * shared cache once it has produced a credentialed request, and AuthCacheInterceptor puts its
 * credentials on later requests to the same origin before the server asks.
 */
public interface AuthCredentials extends Authenticator {
}
