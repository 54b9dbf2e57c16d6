/*
 * Runs one deferred action, chosen by an integer mode, against a single target object given at
 * construction. run switches on mode and casts target to the type that mode expects, so every
 * caller must pair a mode with a matching target or the cast throws ClassCastException. Most modes
 * act on an activity: they show a dialog, end a settings save by swapping views and showing a
 * toast, start a network speed test, check payment status or start a load. Other modes forward to
 * library hooks. Mode 28 loads an emoji font on the calling thread and reports the result to a
 * callback under a lock. Any mode not listed runs and clears a pending runnable.
 */
package app.handlers;

import app.executor.AppHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;

import androidx.nemosofts.material.Switcher;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.material.ToggleView;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.work.CoroutineWorker;

import java.nio.MappedByteBuffer;

import app.support.dispatch.ActionDispatcher;
import common.EmojiMetadata;
import dialogs.DialogHelper;
import emoji.FontMetadataLoader;
import fonts.FontResult;
import fontutil.TypefaceHelper;
import loaders.LoaderCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.NetworkSpeedActivity;
import lantevik.welmetro.activity.PlaylistActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.RadioActivity;
import lantevik.welmetro.activity.SettingAutomationActivity;
import lantevik.welmetro.activity.SettingFormatActivity;
import lantevik.welmetro.activity.SettingGeneralActivity;
import lantevik.welmetro.activity.SettingMultiScreenActivity;
import lantevik.welmetro.activity.SettingPlayerActivity;
import lantevik.welmetro.activity.SettingTimeFormatActivity;
import lantevik.welmetro.activity.SettingUIActivity;
import lantevik.welmetro.activity.SingleStreamActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;
import lantevik.welmetro.activity.ui.GlossyActivity;
import lantevik.welmetro.activity.ui.HalloweenActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;
import lantevik.welmetro.activity.ui.RamadanActivity;
import lantevik.welmetro.activity.ui.SportsActivity;
import lantevik.welmetro.activity.ui.VUIActivity;
import speedtest.SpeedTest;
import tasks.PendingTask;

/**
 * An instance holds no state beyond its two final fields, so running it again repeats the same
 * action. The exception is the default branch, which clears the pending runnable after its first
 * run.
 */
public final class ActivityActionRunnable implements Runnable {
    /**
     * Selects the branch in run. The values 0 to 28 name specific actions, and any other value,
     * negative ones included, goes to the pending-task branch.
     */
    public final int mode;
    /**
     * Cast in run to the type its mode expects. For mode 9 it is an ActionDispatcher whose own
     * target is the settings activity. A target of the wrong type throws ClassCastException, and a
     * null target fails at the first member access in branches that dereference it.
     */
    public final Object target;

    public ActivityActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each arm is an arrow case, so there is no fall-through and exactly one branch runs per
        // call.
        switch (mode) {
            case 0 -> {
                LocalStorageActivity activity = (LocalStorageActivity) target;
                // Modes 0, 2 and 13 to 20 guard the dialog with isFinishing, because attaching a
                // dialog window to an activity that is going away can fail.
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 1 -> {
                NetworkSpeedActivity activity = (NetworkSpeedActivity) target;
                // If the activity is finishing nothing happens, not even the connectivity toast.
                if (!activity.isFinishing()) {
                    // With no connection only a toast is shown and the layouts are left unchanged,
                    // so the start screen stays visible and the user can try again.
                    if (!NetworkUtils.isConnected(activity)) {
                        Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                    } else {
                        // The views switch before the test starts, so the progress display is
                        // already on screen when the first results arrive.
                        activity.startLayout.setVisibility(View.GONE);
                        activity.speedLayout.setVisibility(View.VISIBLE);
                        activity.progressLayout.setVisibility(View.VISIBLE);
                        SpeedTest speedTest = new SpeedTest();
                        speedTest.context = activity;
                        // Progress and results are delivered to an ActionDispatcher in mode 15
                        // bound to this activity, not to this runnable.
                        speedTest.listener = new ActionDispatcher(activity, 15);
                        speedTest.url = AppHelper.host("https://admin.streamhost.example/uploads/1Mo.dat");
                        speedTest.type = 1;
                        // start is called last, so context, listener, url and type are all set
                        // before the test begins.
                        speedTest.start();
                    }
                }
            }
            case 2 -> {
                PlaylistActivity activity = (PlaylistActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 3 -> {
                ProfileActivity activity = (ProfileActivity) target;
                // Unlike the dialog modes, this runs without an isFinishing check.
                activity.checkPaymentStatus();
            }
            case 4 -> {
                RadioActivity activity = (RadioActivity) target;
                // A new task is built on each run, so running this runnable twice starts two
                // loads.
                new AsyncLoadTask(activity).execute();
            }
            case 5 -> {
                SettingAutomationActivity activity = (SettingAutomationActivity) target;
                // Modes 5 to 8 and 10 to 12 do the same thing: reveal the settings, hide the
                // loading view and confirm the save (mode 7 with the views its save hid and
                // showed). The activity's layout must contain both ids, or findViewById returns
                // null.
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 6 -> {
                SettingFormatActivity activity = (SettingFormatActivity) target;
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 7 -> {
                SettingGeneralActivity activity = (SettingGeneralActivity) target;
                activity.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ll_anim).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 8 -> {
                SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 9 -> {
                // The activity is reached through the dispatcher's own target field, so this mode
                // must be built with the ActionDispatcher rather than with the activity.
                SettingMultiScreenActivity activity = (SettingMultiScreenActivity) ((ActionDispatcher) target).target;
                activity.findViewById(R.id.screen_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.pb_screen).setVisibility(View.GONE);
                Toasty.makeText(activity, "Changed screen", 1);
                // updateScreenImage runs last, after the screen layout is visible again and the
                // progress view is hidden.
                activity.updateScreenImage();
            }
            case 10 -> {
                SettingPlayerActivity activity = (SettingPlayerActivity) target;
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 11 -> {
                SettingTimeFormatActivity activity = (SettingTimeFormatActivity) target;
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 12 -> {
                SettingUIActivity activity = (SettingUIActivity) target;
                activity.findViewById(R.id.app_setting_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.loading_layout_setting).setVisibility(View.GONE);
                Toasty.makeText(activity, "Save Data", 1);
            }
            case 13 -> {
                SingleStreamActivity activity = (SingleStreamActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 14 -> {
                BlackPantherActivity activity = (BlackPantherActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 15 -> {
                GlossyActivity activity = (GlossyActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 16 -> {
                HalloweenActivity activity = (HalloweenActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 17 -> {
                OneUIActivity activity = (OneUIActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 18 -> {
                RamadanActivity activity = (RamadanActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 19 -> {
                SportsActivity activity = (SportsActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            case 20 -> {
                VUIActivity activity = (VUIActivity) target;
                if (!activity.isFinishing()) {
                    DialogHelper.showDialog(activity);
                }
            }
            // Send pending pause/stop lifecycle events
            case 21 -> { androidx.lifecycle.ProcessLifecycleOwner g = (androidx.lifecycle.ProcessLifecycleOwner) target; g.dispatchPauseIfNeeded$lifecycle_process_release(); g.dispatchStopIfNeeded$lifecycle_process_release(); }
            case 22 -> Switcher.d((Switcher) target);
            case 23 -> ToggleView.d((ToggleView) target);
            // Only a cancelled future cancels the job, and a completed or still-pending future
            // leaves the job running. The null cast selects the cancel overload that takes a
            // CancellationException, passing no cause.
            case 24 -> { CoroutineWorker worker = (CoroutineWorker) target; if (worker.getFuture$work_runtime_release().isCancelled()) worker.getJob$work_runtime_release().cancel((java.util.concurrent.CancellationException) null); }
            case 25 -> ((com.google.android.material.timepicker.e_2) target).m();
            case 26 -> com.onesignal.core.internal.application.impl.a_2.b((com.onesignal.common.threading.c_2) target);
            case 27 -> com.onesignal.core.internal.purchases.impl.c_2.a((com.onesignal.core.internal.purchases.impl.c_2) target);
            // Load the emoji font and report the result to the loader callback
            case 28 -> {
                FontMetadataLoader request = (FontMetadataLoader) target;
                // A cleared callback means nothing is waiting for the result, so the font is not
                // fetched at all. The lock is released before the fetch, so the callback can still
                // be cleared while loading. For that reason it is read again under the lock before
                // each report.
                synchronized (request.lock) { if (request.callback == null) return; }
                FontResult result = null;
                // Only result code 0 builds the metadata. Any other code becomes a
                // RuntimeException carrying that code, and the catch turns it into onFailed. A
                // null typeface or buffer also throws. Any Throwable from fetching, from building
                // or from onLoaded itself is reported to onFailed, and cleanup is called after
                // both success and failure. Each Trace section is ended in a finally block, so the
                // sections stay balanced when building throws.
                try { result = request.fetchFont(); int resultCode = result.resultCode; if (resultCode == 2) { synchronized (request.lock) { } } if (resultCode == 0) { EmojiMetadata emojiMetadata; try { Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface"); Context context = request.context; FontResult[] fonts = { result }; Typeface typeface = TypefaceHelper.impl.createTypeface(context, fonts, 0); MappedByteBuffer buffer = LoaderCallback.mapFile(request.context, result.uri); if (buffer == null || typeface == null) { throw new RuntimeException("Unable to open file."); } try { Trace.beginSection("EmojiCompat.MetadataRepo.create"); emojiMetadata = new EmojiMetadata(typeface, android.support.v4.media.session.b_2.R(buffer)); } finally { Trace.endSection(); } } finally { Trace.endSection(); } synchronized (request.lock) { LoaderCallback callback = request.callback; if (callback != null) { callback.onLoaded(emojiMetadata); } } request.cleanup(); } else { throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")"); } } catch (Throwable throwable) { synchronized (request.lock) { LoaderCallback callback = request.callback; if (callback != null) { callback.onFailed(throwable); } } request.cleanup(); }
            }
            default -> {
                // Run the pending runnable once and clear it
                PendingTask handler = (PendingTask) target;
                Runnable r = handler.runnable;
                // A null runnable makes this branch do nothing, so a second run after clearing has
                // no effect.
                if (r != null) {
                    r.run();
                    // The field is cleared only after run returns. If the runnable throws, the
                    // field stays set and a later run calls it again.
                    handler.runnable = null;
                }
            }
        }
    }
}
