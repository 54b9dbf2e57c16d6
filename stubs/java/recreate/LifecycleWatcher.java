// Stands in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks (a library internal).
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the lifecycle of an activity being relaunched. */
public class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public LifecycleWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    /**
     * Empty in this stub; in androidx this callback marks the watched activity as started, and the
     * destroy callback marks it destroyed.
     */
    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
