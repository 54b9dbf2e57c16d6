package model;

/**
 * A saved user of the users table: id, name, user name, password, server URL and type (xui,
 * stream, playlist, ...).
 */
public final class Source {

    public final String id;
    public final String name;
    public final String userName;
    public final String userPass;
    public final String userUrl;
    public final String userType;

    public Source(String id, String name, String userName, String userPass, String userUrl, String userType) {
        this.id = id;
        this.name = name;
        this.userName = userName;
        this.userPass = userPass;
        this.userUrl = userUrl;
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public String getUserType() {
        return userType;
    }
}
