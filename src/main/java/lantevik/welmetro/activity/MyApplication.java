package lantevik.welmetro.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application. It keeps a static reference to itself for code without a context, and tracks
 * the activity in front, which the expiry check in TaskExecutor reads.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static MyApplication instance;

    /** The activity last started or resumed; null once it stops and no other took its place. */
    public static Activity activeActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activeActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }
}
