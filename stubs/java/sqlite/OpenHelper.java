// Stands in for androidx.sqlite's SupportSQLiteOpenHelper (not served here).
package sqlite;

/** An open helper for a database. */
public interface OpenHelper {
}
