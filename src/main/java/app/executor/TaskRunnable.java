/*
 * Runs one step of TaskExecutor's task pipeline, chosen by mode. Mode 0, posted to the main
 * thread, checks expiry and then submits a mode 1 copy to the owner's pool. Any other mode runs
 * the task there and posts the result back through the owner's main handler.
 */
package app.executor;

import android.util.Log;

import callbacks.ResultRunnable;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable implements Runnable {

    public final int mode;
    public final TaskExecutor owner;

    public TaskRunnable(TaskExecutor executor, int taskMode) {
        mode = taskMode;
        owner = executor;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Check the expiry on the main thread, then run the task on the pool
                TaskExecutor owner = this.owner;
                owner.checkExpiry();
                ((ThreadPoolExecutor) owner.context).execute(new TaskRunnable(owner, 1));
                break;
            default:
                TaskExecutor task = this.owner;
                try {
                    // If runTask throws, the exception is logged and no result is posted.
                    String result = task.runTask();
                    task.getHandler().post(new ResultRunnable(1, task, result));
                } catch (Exception e) {
                    Log.e("AsyncTaskExecutor", "Error executing task", e);
                }
                break;
        }
    }
}
