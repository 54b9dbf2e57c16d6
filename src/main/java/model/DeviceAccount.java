package model;

/**
 * An account of a get_device_user reply: user_type (the label shown in the list), user_name,
 * user_password and dns_base (the server the login goes to).
 */
public final class DeviceAccount {

    public final String name;
    public final String username;
    public final String password;
    public final String serverUrl;

    public DeviceAccount(String name, String username, String password, String serverUrl) {
        this.name = name;
        this.username = username;
        this.password = password;
        this.serverUrl = serverUrl;
    }
}
