// Stands in for an R8-merged BroadcastReceiver registered by an executor for its intent filter.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.executor.TaskExecutor;

/** Receives the broadcasts of an executor's intent filter; the stand-in ignores them. */
public class FilterReceiver extends BroadcastReceiver {
    public final TaskExecutor owner;
    public final int kind;

    public FilterReceiver(TaskExecutor owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
