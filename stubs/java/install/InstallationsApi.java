// Stands in for Firebase Installations' FirebaseInstallationsApi (not served here).
package install;

/** The installations service. */
public interface InstallationsApi {
}
