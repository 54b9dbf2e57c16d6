// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Factory (not served here).
package sqlite;

/** Creates open helpers. */
public interface OpenHelperFactory {
    OpenHelper createOpenHelper(OpenHelperConfig configuration);
}
