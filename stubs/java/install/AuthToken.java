// Stands in for Firebase Installations' InstallationTokenResult (not served here).
package install;

/** An installation auth token. */
public class AuthToken {
    public String token;
}
