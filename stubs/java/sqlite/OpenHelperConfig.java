// Stands in for androidx.sqlite's SupportSQLiteOpenHelper.Configuration (not served here).
package sqlite;

import schema.OpenHelperCallback;

/** How to open a database: its name and callback. */
public class OpenHelperConfig {
    public String name;
    public OpenHelperCallback callback;
}
