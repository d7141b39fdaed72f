package app.core;

/**
 * The user name and password of an HTTP account (BasicAuth).
 */
public final class Account {
    public final String userName;
    public final String password;

    public Account(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
