package app.core;

/**
 * The user name and password of an HTTP account (BasicAuth).
 */
public final class ViewModelProvider {
    public final String userName;
    public final String password;

    public ViewModelProvider(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
