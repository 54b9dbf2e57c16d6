// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Callback (not served here).
package schema;

/** Database lifecycle callback. */
public class OpenHelperCallback {
}
