// Stands in for a Firebase Messaging internal (SharedPreferencesQueue).
package support;

/** A queue of strings saved to shared preferences. */
public class PreferenceQueue {
    public Object queue;
    public Object preferences;
    public Object separator;
    public Object key;
}
