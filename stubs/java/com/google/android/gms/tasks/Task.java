// Stands in for Google Play services Tasks (com.google.android.gms:play-services-tasks, not served here): an asynchronous result.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** A result that arrives once, either a value or an exception. */
public class Task<TResult> {

    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    /** Runs the continuation on the executor once this task has ended; its outcome ends the returned task. */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        Task<TContinuationResult> next = new Task<>();
        Runnable step = () -> executor.execute(() -> {
            try {
                next.complete(continuation.then(this), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        synchronized (this) {
            if (!complete) {
                pending.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> steps;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            this.complete = true;
            notifyAll();
            steps = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    synchronized TResult await() throws ExecutionException, InterruptedException {
        while (!complete) {
            wait();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }
}
