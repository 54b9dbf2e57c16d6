// Stands in for a Google datatransport internal (SQLiteEventStore).
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import functions.FunctionAdapter;
import health.DropReason;
import listeners.RowCallback;
import time.Clock;

/** The event database. */
public class EventStore {
    public Clock clock;
    public StoreConfig storeConfig;

    public static Object withCursor(Cursor cursor, RowCallback callback) {
        return null;
    }

    public SQLiteDatabase getDatabase() {
        return null;
    }

    public Object inTransaction(FunctionAdapter function) {
        return null;
    }

    public void recordDropped(long count, DropReason reason, String logSource) {
    }

    /** Store settings; only the cleanup age is read. */
    public static class StoreConfig {
        public long eventCleanupAge;
    }
}
