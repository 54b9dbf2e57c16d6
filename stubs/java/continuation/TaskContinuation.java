// Stands in for an R8-merged Play services Tasks continuation (a library internal).
package continuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** A continuation run when a task finishes; the stand-in passes no result on. */
public class TaskContinuation implements Continuation {
    public final Object owner;
    public final int kind;

    public TaskContinuation(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
