// Stands in for androidx.sqlite's FrameworkSQLiteOpenHelper (not served here).
package framework;

import android.content.Context;

import schema.OpenHelperCallback;
import sqlite.OpenHelper;

/** An open helper on the platform SQLite classes. */
public class FrameworkOpenHelper implements OpenHelper {
    public FrameworkOpenHelper(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
    }
}
