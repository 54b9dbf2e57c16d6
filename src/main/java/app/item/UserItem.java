package app.item;

/**
 * An account returned by the panel for an activation code: the server url and the credentials.
 */
public final class UserItem {

    public final String username;
    public final String password;
    public final String url;

    public UserItem(String username, String password, String url) {
        this.username = username;
        this.password = password;
        this.url = url;
    }
}
