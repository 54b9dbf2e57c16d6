package model;

/**
 * The account part of a login reply: the values the app keeps in its preferences under
 * status, exp_date, is_trial, active_cons and max_connections, plus the credentials.
 */
public final class AuthRequest {

    public final String username;
    public final String password;
    public final String status;
    public final String expDate;
    public final String isTrial;
    public final String activeCons;
    public final String maxConnections;

    public AuthRequest(String username, String password, String status, String expDate, String isTrial, String activeCons, String maxConnections) {
        this.username = username;
        this.password = password;
        this.status = status;
        this.expDate = expDate;
        this.isTrial = isTrial;
        this.activeCons = activeCons;
        this.maxConnections = maxConnections;
    }
}
