/*
 * Runs one of many small deferred actions, chosen by type, against one target object that each
 * branch casts to the class it expects. Whoever creates the runnable picks the branch, and run()
 * does the whole job, so type and target must match or the cast throws ClassCastException. The
 * branches cover silence reporting, transition completion, countdowns, activity recreation,
 * side-sheet settling, surface release, saving a preference-backed queue, starting a download
 * request and reloading filter screens. Only the queue-saving helper is split out of run(); the
 * branches share no state held in this class.
 */
package app.welmetro.listener;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import androidx.media3.ui.PlayerView;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.RecyclerView;

import drag.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import actions.ActionTask;
import okhttp3.Call;
import kotlin.jvm.internal.Intrinsics;
import app.support.dispatch.CallbackDispatcher;
import core.DownloadHelper;
import drag.DragHelper;
import dropdown.ClearTextHandler;
import dropdown.DropdownHandler;
import engine.EventSink;
import engine.EventSource;
import engine.RetryScheduler;
import engine.StreamWatcher;
import events.SinkListener;
import app.handlers.PlayerEventRouter;
import handlers.GridPagingListener;
import okhttp3.OkHttpClient;
import app.dns.DnsCache;
import app.iptv.loader.LiveCategoryLoader;
import messaging.IntentWork;
import actions.Action;
import output.SurfaceListener;
import playback.Notifier;
import playback.PlaybackMonitor;
import recreate.LifecycleWatcher;
import recreate.Recreator;
import render.FrameRenderer;
import app.services.ServiceLauncher;
import session.StateTracker;
import engine.PlaybackState;
import support.PostedTask;
import support.PreferenceQueue;
import okhttp3.Request;
import tasks.CountdownTask;
import transition.CompletionListener;
import transition.Finisher;
import transition.TransitionTask;
import video.VideoSurface;
import workers.TaskHost;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddPlaylistActivity;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DownloadService;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import app.support.dispatch.ActionDispatcher;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(): values 0 to 28 each have a case, and any other value falls to
     * the default, which reloads a FilterPlaylistActivity.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; for case 28 and the default it is a GridPagingListener
     * whose host is the activity that gets reloaded.
     */
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Serializes the whole preference queue into one string and stores it under the queue's key.
     */
    private void saveQueue() {
        PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
        // Holding the deque's monitor means code that also synchronizes on it cannot change the
        // queue while it is being written out.
        synchronized (((ArrayDeque) preferenceQueue.queue)) {
            SharedPreferences.Editor editor = ((SharedPreferences) preferenceQueue.preferences).edit();
            StringBuilder sb = new StringBuilder();
            Iterator it = ((ArrayDeque) preferenceQueue.queue).iterator();
            while (it.hasNext()) {
                // Each entry is followed by the separator, so a queue of "a" and "b" with
                // separator ";" becomes "a;b;", trailing separator included.
                sb.append((String) it.next());
                sb.append((String) preferenceQueue.separator);
            }
            // commit() persists synchronously while the lock is still held, so the stored string
            // matches the deque exactly as it was iterated.
            editor.putString((String) preferenceQueue.key, sb.toString()).commit();
        }
    }

    @Override
    public final void run() {
        switch (this.type) {

            case 0: {
                ActionDispatcher dispatcher = (ActionDispatcher) this.target;
                // The listener is flagged only once the accumulated skipped duration reaches
                // 300000; smaller totals are left to grow until a later run.
                if (dispatcher.skippedDuration >= 300000L) {
                    SinkListener listener = dispatcher.listener;
                    // Listener type 1 flags a CodecAudioRenderer target; every other type is
                    // treated as an AudioDecoderRenderer.
                    switch (listener.type) {
                        case 1: {
                            ((CodecAudioRenderer) listener.target).hasPendingReportedSkippedSilence = true;
                            break;
                        }
                        default: {
                            ((AudioDecoderRenderer) listener.target).silenceSkipped = true;
                            break;
                        }
                    }
                    // Resetting the total starts a new window, so at most one report is raised per
                    // 300000 accumulated.
                    dispatcher.skippedDuration = 0L;
                }
                return;
            }
            case 1: {
                TransitionTask task = (TransitionTask) this.target;
                // The done flag makes completion happen once; running the same task again does
                // nothing.
                if (!task.done) {
                    CompletionListener listener = task.listener;
                    if (listener != null) {
                        listener.onComplete(task.payload);
                    }
                    // The task leaves the controller's pending collection even when it has no
                    // listener.
                    task.controller.pending.remove(task);
                    task.done = true;
                    return;
                }
                return;
            }
            case 2: {
                ((Finisher) this.target).complete(null);
                return;
            }
            case 3: {
                ((TaskHost) this.target).resume();
                return;
            }
            case 4: {
                CountdownTask countdown = (CountdownTask) this.target;
                synchronized (countdown.lock) {
                    // Each run decrements once, and a cancelled countdown is left alone. With
                    // remaining at 1, this run reaches 0 and completes; one more run reaches -1
                    // and fails with IllegalStateException.
                    if (!countdown.cancelled) {
                        long remaining = countdown.remaining - 1L;
                        countdown.remaining = remaining;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                countdown.fail(new IllegalStateException());
                            } else {
                                countdown.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                Activity activity = (Activity) this.target;
                // A finishing activity is not recreated at all.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate() is used directly.
                    if (sdk >= 28) {
                        activity.recreate();
                        return;
                    }
                    // API 26 and 27 relaunch the activity through the activity thread
                    boolean relaunchNeeded = sdk == 26 || sdk == 27;
                    Method method = Recreator.relaunchMethod;
                    // The reflective path needs at least one stop hook and, on API 26 or 27, the
                    // relaunch method; otherwise plain recreate() runs. Below API 26 this path is
                    // still taken but ends in recreate().
                    if ((!relaunchNeeded || method != null)
                            && (Recreator.legacyStopMethod != null || Recreator.primaryStopMethod != null)) {
                        try {
                            Object token = Recreator.tokenField.get(activity);
                            // If either reflected field yields null, the activity falls back to a
                            // plain recreate().
                            if (token == null) {
                                activity.recreate();
                                return;
                            }
                            Object activityThread = Recreator.threadField.get(activity);
                            if (activityThread == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            // The watcher is registered before the relaunch so it sees the
                            // lifecycle callbacks that the relaunch produces.
                            LifecycleWatcher watcher = new LifecycleWatcher(activity);
                            application.registerActivityLifecycleCallbacks(watcher);
                            Handler handler = Recreator.mainHandler;
                            // A type 3 PostedTask carrying the watcher and token is queued on the
                            // main handler ahead of the relaunch.
                            handler.post(new PostedTask(3, watcher, token, false));
                            try {
                                if (relaunchNeeded) {
                                    // The relaunch is invoked on the activity thread with the
                                    // token and fixed null, zero and false arguments.
                                    method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                            } finally {
                                // Posting the type 4 task in finally hands the application and
                                // watcher to the main handler even when the relaunch throws.
                                handler.post(new PostedTask(4, application, watcher, false));
                            }
                        } catch (Throwable ignored) {
                            // Any failure, including a reflection error, falls back to recreate().
                            activity.recreate();
                            return;
                        }
                    } else {
                        activity.recreate();
                        return;
                    }
                }
                return;

            }
            case 6: {

                ((Notifier) this.target).update(false);
                return;

            }
            case 7: {

                ((PlaybackMonitor) this.target).refresh();
                return;

            }
            case 8: {
                PlayerView playerView = (PlayerView) this.target;
                playerView.invalidate();
                return;

            }
            case 9: {
                StateTracker tracker = (StateTracker) this.target;
                // The posted flag is cleared before anything else, so it already reads false when
                // settleTo or setStateInternal runs.
                tracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) tracker.owner;
                DragHelper dragHelper = sideSheetBehavior.viewDragHelper;
                // While the drag helper is still settling, settling continues toward the same
                // target. Once it stops and the sheet still reports state 2, the target state is
                // applied directly; otherwise nothing changes.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState);
                    return;
                } else if (sideSheetBehavior.getState() == 2) {
                    sideSheetBehavior.setStateInternal(tracker.targetState);
                    return;
                } else {
                    return;
                }

            }
            case 10: {

                RetryScheduler retryScheduler = (RetryScheduler) this.target;
                DownloadHelper helper = retryScheduler.helper;
                if (helper != null) {
                    PlaybackState state = (PlaybackState) helper.state;
                    // Restarts only when the state is neither paused nor stopped; pendingTask is
                    // cleared in every case, even when the helper is null.
                    if (!state.paused && !state.stopped) {
                        helper.restart();
                    }
                }
                retryScheduler.pendingTask = null;
                return;

            }
            case 11: {

                ((StreamWatcher) this.target).check();
                return;

            }
            case 12: {

                EventSource source = (EventSource) this.target;
                EventSink sink = source.sink;
                // The work goes to the sink's executor as an ActionTask of type 19 rather than
                // running on this thread.
                sink.executor.execute(new ActionTask(sink, 19));
                return;

            }
            case 13: {

                ((HandlerThread) this.target).quit();
                return;

            }
            case 14: {

                ((ClearTextHandler) this.target).animateIcon(true);
                return;

            }
            case 15: {

                DropdownHandler dropdownHandler = (DropdownHandler) this.target;
                // The popup's real visibility is read, then both applied and stored, so
                // dropdownShown matches what the view shows.
                boolean isShowDropDown = dropdownHandler.autoComplete.isPopupShowing();
                dropdownHandler.setDropdownShown(isShowDropDown);
                dropdownHandler.dropdownShown = isShowDropDown;
                return;

            }
            case 16: {

                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                // Asks the layout's edit text to be measured and laid out again.
                textInputLayout.getEditText().requestLayout();
                return;

            }
            case 17: {

                saveQueue();
                return;

            }
            case 18: {

                IntentWork work = (IntentWork) this.target;
                StringBuilder sb = new StringBuilder("Service took too long to process intent: ");
                // The intent's action goes into the warning so the stalled intent can be
                // identified.
                sb.append(work.intent.getAction());
                sb.append(" finishing.");
                Log.w("FirebaseMessaging", sb.toString());
                // Completes the pending work with null; if it is already complete, trySetResult
                // changes nothing.
                work.completion.trySetResult(null);
                return;

            }
            case 19: {

                FrameRenderer renderer = (FrameRenderer) this.target;
                renderer.flush();
                return;

            }
            case 20: {

                VideoSurface videoSurface = (VideoSurface) this.target;
                Surface surface = videoSurface.surface;
                if (surface != null) {
                    // Every listener's player is detached before release, so no player keeps
                    // drawing into a surface that is about to be freed.
                    for (SurfaceListener surfaceListener : (CopyOnWriteArrayList<SurfaceListener>) videoSurface.listeners) {
                        surfaceListener.player.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurface.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Nulling both fields makes a repeated run skip every release.
                videoSurface.surfaceTexture = null;
                videoSurface.surface = null;
                return;

            }
            case 21: {

                ServiceLauncher serviceLauncher = (ServiceLauncher) this.target;
                ServiceLauncher.runScheduledStart(serviceLauncher);
                return;

            }
            case 22: {

                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) this.target;
                // Shows a toast with the cd_cancel string on the activity.
                Toasty.makeText(addPlaylistActivity, addPlaylistActivity.getString(R.string.cd_cancel), 0);
                return;

            }
            case 23: {

                ((DetailsMovieActivity) this.target).refreshDetails();
                return;

            }
            case 24: {

                DownloadService downloadService = (DownloadService) this.target;
                // Each start resets the cancel flag and takes the app's OkHttp client.
                downloadService.isCancelled = Boolean.FALSE;
                downloadService.httpClient = DnsCache.getClient();
                Request.Builder requestBuilder = new Request.Builder();
                // Only the head of the queue (urlList) is requested; an empty list throws
                // IndexOutOfBoundsException.
                requestBuilder.url((String) DownloadService.urlList.get(0));
                // The identity encoding asks the server for an uncompressed body, so the bytes
                // received are the file's own bytes.
                requestBuilder.header("Accept-Encoding", "identity");
                requestBuilder.method("GET", null);
                // The tag is stored under the Object class key, so request.tag(Object.class) reads
                // it back.
                requestBuilder.tag(Object.class, "c_tag");
                OkHttpClient client = downloadService.httpClient;
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                downloadService.currentCall = call;
                // currentCall keeps the in-flight call on the service, and the type 11
                // CallbackDispatcher receives its response or failure.
                call.enqueue(new CallbackDispatcher(downloadService, 11));
                return;
            }
            case 25: {

                ((RecyclerView) this.target).requestFocus();
                return;

            }
            case 26: {

                PlayerEventRouter router = (PlayerEventRouter) this.target;
                // getClass() only forces a NullPointerException when the router is null.
                router.getClass();
                ((ExoPlayerLiveActivity) router.host).preparePlayer(false);
                return;

            }
            case 27: {

                FilterActivity filterActivity = (FilterActivity) this.target;
                // Starts a LiveCategoryLoader with argument 1, and its result goes to a type 19
                // Action on the same activity.
                new LiveCategoryLoader(filterActivity, 1, new Action(filterActivity, 19)).execute();
                return;

            }
            case 28: {

                FilterActivity hostActivity = ((FilterActivity) ((GridPagingListener) this.target).host);
                // hasLoaded is set before loading starts, so it already reads TRUE while
                // loadFilters runs.
                hostActivity.hasLoaded = Boolean.TRUE;
                hostActivity.loadFilters();
                return;

            }
            default: {

                FilterPlaylistActivity playlistActivity = ((FilterPlaylistActivity) ((GridPagingListener) this.target).host);
                // As in case 28, hasLoaded reads TRUE before loadPlaylists starts.
                playlistActivity.hasLoaded = Boolean.TRUE;
                playlistActivity.loadPlaylists();
                return;

            }

        }
    }
}
