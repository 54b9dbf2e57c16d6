// Stands in for Firebase Messaging's Metadata (a library internal).
package metadata;

import android.content.pm.PackageInfo;

/** App and Play services version facts sent with requests. */
public class AppMetadata {
    public int gmsVersionCode;

    public PackageInfo getPackageInfo(String packageName) {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppVersionName() {
        return null;
    }
}
