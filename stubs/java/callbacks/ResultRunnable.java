// Stands in for an R8-merged runnable that hands a background result back to its executor.
package callbacks;

import app.executor.TaskExecutor;

/** Hands a finished task's result back to the task on the thread it is posted to. */
public class ResultRunnable implements Runnable {
    public final int kind;
    public final TaskExecutor task;
    public final String result;

    public ResultRunnable(int kind, TaskExecutor task, String result) {
        this.kind = kind;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.onResult(result);
    }
}
