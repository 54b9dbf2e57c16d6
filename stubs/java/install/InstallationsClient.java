// Stands in for Firebase Installations' FirebaseInstallations (not served here).
package install;

import com.google.android.gms.tasks.Task;

/** Gives the installation id and its auth token. */
public class InstallationsClient implements InstallationsApi {
    public Task getId() {
        return null;
    }

    public Task getToken() {
        return null;
    }
}
