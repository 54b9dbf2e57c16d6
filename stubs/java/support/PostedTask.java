// Stands in for androidx.core ActivityRecreator's posted runnables (library internals): kind 4 unregisters the lifecycle watcher.
package support;

import android.app.Application;

import recreate.LifecycleWatcher;

/** Kind 3 marks the watcher's token, kind 4 removes the watcher from the application. */
public class PostedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedTask(int kind, LifecycleWatcher watcher, Object token, boolean unused) {
        this.kind = kind;
        this.first = watcher;
        this.second = token;
    }

    public PostedTask(int kind, Application application, LifecycleWatcher watcher, boolean unused) {
        this.kind = kind;
        this.first = application;
        this.second = watcher;
    }

    @Override
    public void run() {
        if (kind == 4) {
            ((Application) first).unregisterActivityLifecycleCallbacks((LifecycleWatcher) second);
        }
    }
}
