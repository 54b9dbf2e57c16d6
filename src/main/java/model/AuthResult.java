package model;

/**
 * The server part of a login reply, from which the server address is built.
 */
public final class AuthResult {

    public final String url;
    public final String port;
    public final String httpsPort;
    public final String serverProtocol;

    public AuthResult(String url, String port, String httpsPort, String serverProtocol) {
        this.url = url;
        this.port = port;
        this.httpsPort = httpsPort;
        this.serverProtocol = serverProtocol;
    }
}
