// Stands in for Google Play services Tasks (com.google.android.gms:play-services-tasks, not served here): work run when a task ends.
package com.google.android.gms.tasks;

/** Turns a finished task into the result of the task that follows it. */
public interface Continuation<TResult, TContinuationResult> {

    TContinuationResult then(Task<TResult> task) throws Exception;
}
