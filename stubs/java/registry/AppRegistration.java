// Stands in for Firebase's FirebaseApp (not served here).
package registry;

import android.content.Context;

/** A registered app: its context, name and options. */
public class AppRegistration {
    public Context context;
    public String name;
    public Options options;

    public void ensureActive() {
    }

    /** The app's options; only the app id is read. */
    public static class Options {
        public String appId;
    }
}
