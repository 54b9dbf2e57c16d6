/*
 * Runs a background task in three steps and offers a few helpers that share two untyped fields,
 * context and handler. What those fields hold depends on the constructor used, so each method only
 * works on an instance built for it. For a task, execute posts a mode 0 TaskRunnable to the main
 * thread. That step runs checkExpiry there and then queues a mode 1 TaskRunnable on the pool held
 * in context. Mode 1 calls runTask and posts the result back through the main-thread Handler.
 */
package app.executor;

import settings.AppPreferences;

import loaders.Loader;
import loaders.LoaderRegistry;
import loaders.TaskHost;

import api.FetchException;
import api.OnCategoryChangedListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import delegate.ActivityDelegate;

import guard.LaunchGuard;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.core.internal.view.SupportMenuItem;

import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.MyApplication;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.TrialAccountActivity;

import codec.Codec;

import receivers.FilterReceiver;

import sources.PreferenceSource;

import androidx.collection.SimpleArrayMap;

import uriloaders.ContextUriLoader;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

public class TaskExecutor implements TaskHost, Executor {

    /**
     * Holds a different type per constructor: the ThreadPoolExecutor, a PreferenceSource or a
     * Context. registerReceiver also stores its FilterReceiver here. Each reader casts it, so it
     * must match the method being called.
     */
    public Object context;

    /**
     * Also holds a different type per use: an AppPreferences, a Class, an ActivityDelegate, the
     * main-thread Handler made by getHandler, or the SimpleArrayMap cache made by wrapMenuItem.
     */
    public Object handler;

    /**
     * Work done on a pool thread by mode 1 of TaskRunnable. Its return value goes into a
     * ResultRunnable posted on the main handler. The base version returns null.
     */
    public String runTask() {
        return null;
    }

    public void onResult(Object result) {
    }

    public void onStart2() {
    }

    public int getTaskId() {
        return 0;
    }

    /**
     * An empty filter makes registerReceiver stop before registering anything.
     */
    public IntentFilter getIntentFilter() {
        return new IntentFilter();
    }

    public String fetchData() throws FetchException,
            OnCategoryChangedListener {
        return null;
    }

    public TaskExecutor() {
        // While the 2 core threads are busy, tasks wait in the queue, which holds up to 50. Extra
        // threads, up to 100, start only once the queue is full. Beyond that, CallerRunsPolicy
        // runs the task on the submitting thread. Extra threads that sit idle for 60 seconds end.
        context = new ThreadPoolExecutor(
                2,
                100,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(50),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }

    public TaskExecutor(PreferenceSource source) {
        context = source;
        handler = new AppPreferences(source);
    }

    public TaskExecutor(Context context) {
        this.context = context;
    }

    public TaskExecutor(Context context, Class cls) {
        this.context = context;
        this.handler = cls;
    }

    public TaskExecutor(ActivityDelegate delegate) {
        this.handler = delegate;
    }

    public TaskExecutor(int ignored) {
    }

    @Override
    public Loader createLoader(LoaderRegistry factory) {
        // Needs the (Context, Class) constructor. The same Class goes to both the File and the Uri
        // loader builds.
        Class cls = (Class) this.handler;
        return new ContextUriLoader(
                (Context) this.context, factory.build(File.class, cls), factory.build(Uri.class, cls), cls
        );
    }

    public void unregisterReceiver() {
        // After unregistering, context is cleared so the next registerReceiver makes a new
        // receiver. An IllegalArgumentException from the unregister call is ignored, so the field
        // is cleared anyway.
        if (this.context != null) {
            try {
                ((ActivityDelegate) this.handler).context.unregisterReceiver((FilterReceiver) this.context);
            } catch (IllegalArgumentException unused) {
            }
            this.context = null;
        }
    }

    public void startExpiryCheck() {
        // The expiry check has to run on the main thread before the task goes to the pool.
        getHandler().post(new TaskRunnable(this, 0));
    }

    /** Runs the task: checkExpiry on the main thread, runTask on the pool, onResult back on the main thread. */
    public void execute() {
        startExpiryCheck();
    }

    /** As an Executor (built with the int constructor), runs commands on the main thread. */
    @Override
    public void execute(Runnable command) {
        getHandler().post(command);
    }

    public Handler getHandler() {
        // Made on first use with the main Looper, so posted work runs on the UI thread. It
        // overwrites handler, so it only suits instances whose handler is null or is already a
        // Handler.
        if (handler == null) {
            synchronized (TaskExecutor.class) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return (Handler) handler;
    }

    public MenuItem wrapMenuItem(MenuItem item) {
        // Items that are not SupportMenuItem are returned unwrapped and not cached.
        if (!(item instanceof SupportMenuItem)) {
            return item;
        }
        SupportMenuItem menuItem = (SupportMenuItem) item;
        if (handler == null) {
            handler = new SimpleArrayMap(0);
        }
        // The cache is keyed by the original item. Wrapping the same item twice returns one shared
        // MenuItemWrapperICS.
        MenuItem item2 = (MenuItem) ((SimpleArrayMap) handler).get(menuItem);
        if (item2 != null) {
            return item2;
        }
        MenuItemWrapperICS wrapper = new MenuItemWrapperICS((Context) context, menuItem);
        ((SimpleArrayMap) handler).put(menuItem, wrapper);
        return wrapper;
    }

    public void checkExpiry() {
        Context applicationContext = MyApplication.instance.getApplicationContext();
        new Codec(applicationContext, 2);
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                "APPLICATION_ID_sp_welmetro",
                0
        );
        sharedPreferences.edit();
        // exp_date is stored as a string of seconds. The default "0" turns the check off. A value
        // that is not numeric makes parseLong throw NumberFormatException.
        long expDate = Long.parseLong(sharedPreferences.getString("exp_date", "0"));
        // Milliseconds are divided by 1000 to match exp_date's unit in seconds. For example, with
        // exp_date 1000 and a current time of 1001 seconds, the check counts as expired.
        if (expDate > 0 && (System.currentTimeMillis() / 1000) > expDate) {
            Activity activeActivity = MyApplication.activeActivity;
            // No redirect happens while the profile, launcher or trial screen is already active.
            if (!(activeActivity instanceof ProfileActivity)
                    && !(activeActivity instanceof LauncherActivity)
                    && !(activeActivity instanceof TrialAccountActivity)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated expiry redirects within 800 ms
                if (currentTimeMillis - LaunchGuard.lastLaunchTime >= 800) {
                    LaunchGuard.lastLaunchTime = currentTimeMillis;
                    Context trialContext = MyApplication.instance.getApplicationContext();
                    new Codec(trialContext, 2);
                    // is_trial "2" and any_name "Expired" are written to the same preference file
                    // with apply(), which saves asynchronously, before ProfileActivity opens.
                    trialContext.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0)
                            .edit().putString("is_trial", "2").apply();
                    Context nameContext = MyApplication.instance.getApplicationContext();
                    new Codec(nameContext, 2);
                    nameContext.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0)
                            .edit().putString("any_name", "Expired").apply();
                    Context appContext = MyApplication.instance.getApplicationContext();
                    Intent intent = new Intent(appContext, ProfileActivity.class);
                    intent.addFlags(872546304);
                    // Started from the application context, not from the active activity.
                    appContext.startActivity(intent);
                }
            }
        }
    }

    public void registerReceiver() {
        // Unregistering first means each instance has at most one receiver registered, even if the
        // method is called again. handler must be an ActivityDelegate.
        unregisterReceiver();
        IntentFilter intentFilter = getIntentFilter();
        if (intentFilter.countActions() == 0) {
            return;
        }
        if (this.context == null) {
            // The receiver is made once and kept in context until unregisterReceiver clears it.
            this.context = new FilterReceiver(this, 5);
        }
        ((ActivityDelegate) this.handler).context.registerReceiver((FilterReceiver) this.context, intentFilter);
    }

    public void shutdownExecutor() {
        // Needs the no-argument constructor. shutdown lets queued and running tasks finish but
        // takes no new ones. Calling it again returns early.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.context;
        if (executor == null || executor.isShutdown()) {
            return;
        }
        executor.shutdown();
    }
}
