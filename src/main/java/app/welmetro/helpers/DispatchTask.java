/*
 * DispatchTask is a multi-purpose holder: six untyped fields are filled by whichever constructor
 * is used, and the int kind records which one. The kinds cover a codec setup record (0), a
 * messaging request builder (1), login callbacks for several screens (2, 3, 4 and any other
 * caller-chosen value), an HTTP request value (7), tables of resource ids for tint lookup (8), a
 * task-runner holder (9) and media period tracking (10). Each method casts the fields to the types
 * its own constructor stores, so an instance must only be used through the methods that match its
 * kind; otherwise the casts fail with ClassCastException or NullPointerException. The static
 * helpers for tinting, color state lists and progress drawables share no state with the instances.
 */
package app.welmetro.helpers;

import http.RequestBuilder;

import app.handlers.LauncherActivityHolder;
import app.handlers.ProfileDialogClickListener;
import app.handlers.StreamUpdateTask;
import builder.MapBuilder;
import app.executor.AppHelper;
import app.iptv.cache.StreamDatabase;
import continuation.TaskContinuation;
import app.executor.TaskExecutor;
import callback.ResponseHandler;
import app.support.dispatch.ActionDispatcher;
import com.google.common.collect.ImmutableList;

import prefs.AppPreferences;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableMap;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.TrialAccountActivity;

import androidx.media3.common.Timeline;
import androidx.media3.common.Format;

import theme.DrawableProvider;
import theme.ThemeColors;
import theme.TintFilters;

import androidx.media3.common.Player;

import utils.ListIndexUtils;
import kotlin.jvm.internal.Intrinsics;
import actions.Action;
import metadata.AppMetadata;
import model.AuthRequest;
import model.AuthResult;
import model.Source;
import androidx.core.content.ContextCompat;
import androidx.nemosofts.BaseActivity;
import androidx.core.graphics.ColorUtils;
import androidx.media3.common.util.Util;
import androidx.nemosofts.material.ProgressDialog;
import registry.AppRegistration;
import install.AuthToken;
import install.InstallationsApi;
import install.InstallationsClient;
import logging.LogTypeProvider;
import logging.LogTypeSource;
import agent.ClientInfo;
import codes.LogTypes;
import inject.LazyValue;
import net.BodyContent;
import net.HeaderList;
import net.RequestUrl;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import tuple.KeyValue;
import concurrent.TaskQueueRunner;
import logs.DefaultHandler;
import transport.EncodedPayload;
import transport.TransportEvent;

// Shared holder whose fields and callbacks are used differently depending on kind.
public final class DispatchTask implements ResponseHandler {

    /**
     * Set once by the constructor: 0, 1, 7, 9 and 10 are fixed by their constructors, while the
     * activity and int-only constructors take it from the caller. onLoginResult, onStart and
     * toString branch on it.
     */
    public final int kind;
    /**
     * Holds the codec (kind 0), the AppRegistration (kind 1), the response, ProgressDialog or
     * Action (login kinds), an id array (kind 8), the TaskQueueRunner (kind 9), the
     * Timeline.Period (kind 10), the RequestUrl (kind 7), or the transport name read by build().
     */
    public Object source;
    /**
     * Holds the MediaFormat (kind 0), AppMetadata (kind 1), the first login string, an id array
     * (kind 8), the period-id history list (kind 10), the HTTP method (kind 7), or the optional
     * Integer passed through by build().
     */
    public Object label;
    /**
     * Holds the source Format (kind 0), the Rpc (kind 1), the second login string, an id array
     * (kind 8), the period-to-timeline map (kind 10), the HeaderList (kind 7), or the
     * EncodedPayload read by build().
     */
    public Object target;
    /**
     * Holds the Surface (kind 0), the client-info LazyValue (kind 1), the third login string, an
     * id array (kind 8), a MediaPeriodId (kind 10), the request body (kind 7), or the event time
     * read by build().
     */
    public Object extra;
    /**
     * Holds the MediaCrypto (kind 0), the log-type LazyValue (kind 1), the fourth login string, an
     * id array (kind 8), a MediaPeriodId (kind 10), the tag map (kind 7), or the uptime read by
     * build().
     */
    public Object extraTwo;
    /**
     * Holds the preferences (kind 0), the InstallationsClient (kind 1), the activity (login
     * kinds), an id array (kind 8), the DefaultHandler (kind 9), a MediaPeriodId (kind 10), or the
     * metadata HashMap used by putMetadata and build().
     */
    public Object holder;

    /**
     * Kind 0 only stores the codec, format, surface, crypto and preference objects in constructor
     * order; no method here reads them by kind.
     */
    public DispatchTask(CodecAdapter codec, MediaFormat mediaFormat, Format sourceCodecFormat, Surface preferredSurface, MediaCrypto crypto, AppPreferences preferenceManager) {
        this.kind = 0;
        this.source = codec;
        this.label = mediaFormat;
        this.target = sourceCodecFormat;
        this.extra = preferredSurface;
        this.extraTwo = crypto;
        this.holder = preferenceManager;
    }

    /**
     * Kind 1 prepares sendRequest and addRequestParams. The registration, metadata and
     * installations client are stored directly, but the two LazyValue providers are resolved only
     * when parameters are added.
     */
    public DispatchTask(AppRegistration appRegistration, AppMetadata appMetadata, LazyValue clientInfoProvider, LazyValue logTypeSourceProvider, InstallationsApi installationsApi) {
        this.kind = 1;
        // Called before the context is read, so the registration is checked before anything is
        // taken from it.
        appRegistration.ensureActive();
        Context context = appRegistration.context;
        this.source = appRegistration;
        this.label = appMetadata;
        // The Rpc is built once from the registration's context and is reused by every sendRequest
        // call on this instance.
        target = new Rpc(context);

        this.extra = clientInfoProvider;
        this.extraTwo = logTypeSourceProvider;
        this.holder = installationsApi;
    }

    /**
     * holder is always the activity. What source holds depends on kind: a string that kind 2
     * searches for "xtream", an Action for kind 4, or a ProgressDialog for kind 3 and the default.
     */
    public DispatchTask(BaseActivity activity, Object response, String finalIptvPortal, String outputPlaylistAlias, String outputPlaylistPortal, String finalPlaylistAlias, int kind) {
        // The four strings land in label, target, extra and extraTwo in parameter order.
        // onLoginResult reads them back under its own meanings, such as name, password, URL and
        // user type.
        this.kind = kind;
        this.holder = activity;
        this.source = response;
        this.label = finalIptvPortal;
        this.target = outputPlaylistAlias;
        this.extra = outputPlaylistPortal;
        this.extraTwo = finalPlaylistAlias;
    }

    /**
     * Only kind 8 fills the fields, with six arrays of resource ids. resolveColorStateList reads
     * the arrays in label, extraTwo and holder through containsId. Any other kind leaves every
     * field null.
     */
    public DispatchTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.source = new int[]{2131230836, 2131230834, 2131230760};

                this.label = new int[]{2131230784, 2131230819, 2131230791, 2131230786, 2131230787, 2131230790, 2131230789};
                this.target = new int[]{2131230833, 2131230835, 2131230777, 2131230829, 2131230830, 2131230831, 2131230832};
                this.extra = new int[]{2131230809, 2131230775, 2131230808};

                this.extraTwo = new int[]{2131230827, 2131230837};
                this.holder = new int[]{2131230763, 2131230769, 2131230764, 2131230770};
                return;
            default:
                return;
        }
    }

    /**
     * The Intrinsics check throws at once on a null runner. holder gets the shared
     * DefaultHandler.INSTANCE, not a new handler.
     */
    public DispatchTask(TaskQueueRunner taskRunner) {
        this.kind = 9;
        Intrinsics.checkNotNullParameter(taskRunner, "taskRunner");
        this.source = taskRunner;

        this.holder = DefaultHandler.INSTANCE;
    }

    /**
     * Kind 10 starts with an empty history list and an empty period map, so update() and
     * addPeriodIfPresent can read them before the first update. The three single MediaPeriodId
     * fields start null.
     */
    public DispatchTask(Timeline.Period period) {
        this.kind = 10;
        this.source = period;

        // While this list is empty, update() takes the branch that uses only the three single
        // period ids.
        this.label = ImmutableList.of();
        this.target = ImmutableMap.of();
    }

    /**
     * A linear scan that returns at the first equal element. An empty array gives false, and a
     * null array fails with NullPointerException. Example: containsId(5, {3, 5}) returns true on
     * the second element.
     */
    public static boolean containsId(int value, int[] values) {
        for (int i : values) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * holder must already hold a HashMap; otherwise the call throws. Putting the same key again
     * replaces its earlier value.
     */
    public void putMetadata(String key, String value) {
        HashMap<String, String> hashMap = (HashMap<String, String>) this.holder;
        if (hashMap != null) {
            hashMap.put(key, value);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * Builds the TransportEvent from the fields. Five of them are required and label, the Integer,
     * may be null. Missing names are gathered so one exception lists them all. Example: with
     * source and extra null, the message reads "Missing required properties: transportName
     * eventMillis".
     */
    public TransportEvent build() {
        String str = "";
        // The first check assigns rather than concatenates, because str is still empty at this
        // point.
        if (((String) this.source) == null) {
            str = " transportName";
        }
        if (((EncodedPayload) this.target) == null) {
            str = str.concat(" encodedPayload");
        }
        if (((Long) this.extra) == null) {
            str = str.concat(" eventMillis");
        }
        if (((Long) this.extraTwo) == null) {
            str = str.concat(" uptimeMillis");
        }
        if (((HashMap) this.holder) == null) {
            str = str.concat(" autoMetadata");
        }
        // An empty str means no required field was null, so the casts in the constructor call see
        // only the stored values.
        if (str.isEmpty()) {
            return new TransportEvent((String) this.source, (Integer) this.label, (EncodedPayload) this.target, (Long) this.extra, (Long) this.extraTwo, (HashMap) this.holder);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * The continuation runs on a TaskExecutor built with 0 and is given this instance with code
     * 11. The returned Task completes with whatever that continuation produces from taskResult.
     */
    public Task continueWithResult(Task taskResult) {
        return taskResult.continueWith(new TaskExecutor(0), new TaskContinuation(this, 11));
    }

    /**
     * Kind 1 entry point. The caller's Bundle is filled in place and then sent through the Rpc in
     * target. An interruption or failure while waiting inside addRequestParams comes back as a
     * failed Task instead of a thrown exception.
     */
    public Task sendRequest(String to, String messageId, Bundle data) {
        try {
            addRequestParams(to, messageId, data);
            return ((Rpc) this.target).send(data);
        } catch (InterruptedException | ExecutionException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public void onLoginResult(String onLoginResult, AuthRequest authRequest, AuthResult authResult, String nullString) {
        AppPreferences appPreferences;
        SharedPreferences.Editor editor;
        switch (kind){
            case 2: {
                SignInActivity activity = (SignInActivity) this.holder;
                
                // Returning early avoids dismissing dialogs or starting screens from an activity
                // that is already being torn down.
                if(activity.isFinishing()){
                    return;
                }

                // Dismissed before the result is checked, so both success and failure close the
                // dialog.
                activity.progressDialog.dismiss();
                if(onLoginResult.equals("1")) {
                    String user_type = "xui";
                    // A source string matching "xtream" (flag true passed to the helper) stores
                    // login type "one_ui" with user type "xui". Any other response stores "stream"
                    // for both.
                    if(ListIndexUtils.containsText((String) source, "xtream", true)){
                        appPreferences = activity.prefsHelper;
                        appPreferences.setLoginType("one_ui");
                    } else {
                        user_type = "stream";
                        appPreferences = activity.prefsHelper;
                        appPreferences.setLoginType("stream");
                    }

                    // The empty first argument is the id slot of a new Source. The id returned by
                    // insertUser becomes the session's user id on the next line.
                    String userid = activity.appDataStore.insertUser(new Source(
                            "",
                            (String) label,
                            (String) target,
                            (String) extra,
                            (String) extraTwo,
                            user_type
                    ));

                    activity.prefsHelper.setUserId(userid);

                    appPreferences = activity.prefsHelper;
                    appPreferences.setLoginDetails(authRequest, authResult);

                    appPreferences = activity.prefsHelper;
                    appPreferences.setAllowedFormats(nullString);

                    // Example: "ts,m3u8" contains "m3u8" and gives format 2; "ts" is non-empty and
                    // gives 1; an empty string gives 0.
                    if(!nullString.isEmpty()){
                        if(nullString.contains("m3u8")){
                            activity.prefsHelper.setStreamFormat(2);
                        } else {
                            activity.prefsHelper.setStreamFormat(1);
                        }
                    } else {
                        activity.prefsHelper.setStreamFormat(0);
                    }

                    appPreferences = activity.prefsHelper;
                    appPreferences.setAccountLabel((String) label);

                    // Each flag is written through the shared editor and applied on its own.
                    // Together they mark first launch as done, the user as logged in and autologin
                    // as on.
                    editor = activity.prefsHelper.editor;
                    editor.putBoolean("first_open", false);
                    editor.apply();

                    editor = activity.prefsHelper.editor;
                    editor.putBoolean("islogged", true);
                    editor.apply();

                    editor = activity.prefsHelper.editor;
                    editor.putBoolean("autologin", true);
                    editor.apply();

                    Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();

                    // Navigation happens only after every preference above has been written.
                    AppHelper.openMainScreen(activity);
                } else {
                    // On failure nothing is stored; progress is turned off and an error string is
                    // shown.
                    activity.toggleProgress(false);
                    Toasty.makeText(activity, activity.getString(2131886233), 0);
                }
                break;
            }
            case 3: {
                // Kind 3: the launcher path, where source holds a ProgressDialog.
                LauncherActivity launcherActivity = (LauncherActivity) this.holder;

                if(launcherActivity.isFinishing()){
                    return;
                }
                ((ProgressDialog) this.source).dismiss();
                if(onLoginResult.equals("1")) {
                    // Offline, the main screen opens directly; online, a StreamUpdateTask is
                    // started with a LauncherActivityHolder. Both are started before the user row
                    // and the preferences below are written.
                    if (!launcherActivity.isFinishing()) {
                        if (!NetworkUtils.isConnected(launcherActivity)) {
                            AppHelper.openMainScreen(launcherActivity);
                        } else {
                            LauncherActivityHolder activityHolder = new LauncherActivityHolder(launcherActivity);
                            new StreamUpdateTask(launcherActivity, activityHolder).execute();
                        }
                    }

                    // label fills both name slots, spaces are removed from the URL in extra (for
                    // example "a b" becomes "ab"), and extraTwo is the user type.
                    String userid = launcherActivity.dbHelper.insertUser(new Source(
                            "",
                            (String) label,
                            (String) label,
                            (String) target,
                            ((String) extra).replace(" ", ""),
                            (String) extraTwo
                    ));

                    launcherActivity.preferences.setUserId(userid);

                    appPreferences = launcherActivity.preferences;
                    appPreferences.setLoginDetails(authRequest, authResult);

                    appPreferences = launcherActivity.preferences;
                    // Only the exact user type "xui" maps to login type "one_ui"; every other
                    // value maps to "stream".
                    appPreferences.setLoginType(((String) extraTwo).equals("xui") ? "one_ui" : "stream");

                    appPreferences = launcherActivity.preferences;
                    appPreferences.setAllowedFormats(nullString);

                    if(!nullString.isEmpty()){
                        if(nullString.contains("m3u8")){
                            launcherActivity.preferences.setStreamFormat(2);
                        } else {
                            launcherActivity.preferences.setStreamFormat(1);
                        }
                    } else {
                        launcherActivity.preferences.setStreamFormat(0);
                    }

                    // Activation status "2" gives "Expired", "1" or "3" gives "Trial", and any
                    // other value gives "Paid". The status must be non-null for equals to be
                    // called on it.
                    if (launcherActivity.preferences.getActivationStatus().equals("2")) {
                        launcherActivity.preferences.setAccountLabel("Expired");
                    } else if (launcherActivity.preferences.getActivationStatus().equals("1")) {
                        launcherActivity.preferences.setAccountLabel("Trial");
                    } else if (launcherActivity.preferences.getActivationStatus().equals("3")) {
                        launcherActivity.preferences.setAccountLabel("Trial");
                    } else {
                        launcherActivity.preferences.setAccountLabel("Paid");
                    }

                    editor = launcherActivity.preferences.editor;
                    editor.putBoolean("first_open", false);
                    editor.apply();

                    editor = launcherActivity.preferences.editor;
                    editor.putBoolean("islogged", true);
                    editor.apply();

                    editor = launcherActivity.preferences.editor;
                    editor.putBoolean("autologin", true);
                    editor.apply();

                    Toast.makeText(launcherActivity, "Login successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the trial flag is set to "2", the label becomes "Expired", and
                    // ProfileActivity opens with extra_from_launcher set so it can tell where it
                    // came from.
                    editor = launcherActivity.preferences.editor;
                    editor.putString("is_trial", "2");
                    editor.apply();

                    appPreferences = launcherActivity.preferences;
                    appPreferences.setAccountLabel("Expired");

                    Intent intent = new Intent(launcherActivity, ProfileActivity.class);
                    intent.putExtra("extra_from_launcher", true);
                    launcherActivity.startActivity(intent);
                }
                break;
            }
            case 4: {
                // Kind 4: the profile path. No dialog is dismissed here, matching onStart, which
                // shows none for this kind.
                ProfileActivity profileActivity = (ProfileActivity) this.holder;

                if(profileActivity.isFinishing()){
                    return;
                }
                // The views and dialog updated below belong to the ProfileActivity reached through
                // the Action's dispatcher target, not through holder.
                ActionDispatcher profile = (ActionDispatcher) ((Action) this.source).target;
                if(onLoginResult.equals("1")) {
                    StreamDatabase streamDatabase = profileActivity.configHelper;
                    String user_id = profileActivity.session.getUserId();
                    // The stripped URL goes both into the new Source and into the stored user_url
                    // below.
                    String url = ((String) extra).replace(" ", "");
                    Source source = new Source(
                            user_id,
                            (String) label,
                            (String) label,
                            (String) target,
                            url,
                            (String) extraTwo
                    );

                    // Update-or-insert happens only for a non-empty session user id. With a null
                    // or empty id the users table is left untouched, while the preferences below
                    // are still written.
                    if (user_id != null && !user_id.isEmpty()) {
                        Cursor c = streamDatabase.database.query("users", new String[]{"user_id"},
                                "user_id=?",
                                new String[]{user_id}, null, null, null);
                        // moveToFirst is true only if the query returned a row, so it tells
                        // whether the user exists.
                        boolean userExists = c.moveToFirst();
                        // The cursor is closed before the table is written.
                        c.close();

                        if (userExists) {
                            ContentValues values = new ContentValues();
                            // Names, password and URL pass through the database codec before
                            // storage, while user_type is stored as plain text.
                            values.put("any_name", streamDatabase.codec.encode((String) label));
                            values.put("user_name", streamDatabase.codec.encode((String) label));
                            values.put("user_pass", streamDatabase.codec.encode((String) target));
                            values.put("user_url", streamDatabase.codec.encode(url.replace(" ", "%20")));
                            values.put("user_type", (String) extraTwo);
                            streamDatabase.database.update("users", values, "user_id=?", new String[]{user_id});
                        } else {
                            streamDatabase.insertUser(source);
                        }
                    }

                    appPreferences = profileActivity.session;
                    appPreferences.setLoginDetails(authRequest, authResult);

                    appPreferences = profileActivity.session;
                    appPreferences.setLoginType(((String) extraTwo).equals("xui") ? "one_ui" : "stream");

                    appPreferences = profileActivity.session;
                    appPreferences.setAllowedFormats(nullString);

                    if(!nullString.isEmpty()){
                        if(nullString.contains("m3u8")){
                            appPreferences = profileActivity.session;
                            appPreferences.setStreamFormat(2);
                        } else {
                            appPreferences = profileActivity.session;
                            appPreferences.setStreamFormat(1);
                        }
                    } else {
                        appPreferences = profileActivity.session;
                        appPreferences.setStreamFormat(0);
                    }

                    appPreferences = profileActivity.session;
                    appPreferences.setAccountLabel("Paid");

                    editor = profileActivity.session.editor;
                    editor.putBoolean("first_open", false);
                    editor.apply();

                    editor = profileActivity.session.editor;
                    editor.putBoolean("islogged", true);
                    editor.apply();

                    editor = profileActivity.session.editor;
                    editor.putBoolean("autologin", true);
                    editor.apply();

                    ProfileActivity owner = (ProfileActivity) profile.target;
                    // isChecking makes the renewal dialog appear only once. The pending refresh is
                    // removed so the periodic check stops once the account is paid.
                    if(!owner.isChecking){
                        owner.isChecking = true;

                        owner.isPageShown = false;
                        owner.mainHandler.removeCallbacks(owner.refreshRunnable);

                        owner.statusView.setText("Paid");
                        owner.activeView.setVisibility(View.VISIBLE);
                        owner.inactiveView.setVisibility(View.GONE);

                        String newExpiry = FormatUtils.convertIntToDate(owner.session.getExpiryDate(), "MMMM dd, yyyy");
                        owner.expiryView.setText(newExpiry);

                        // The dialog cannot be cancelled, so it closes only through OK, which is
                        // handled by ProfileDialogClickListener with code 1.
                        new AlertDialog.Builder(owner)
                                .setTitle("Payment Successful")
                                .setMessage("Your subscription has been renewed.\nValid until: " + newExpiry)
                                .setCancelable(false)
                                .setPositiveButton("OK", new ProfileDialogClickListener(owner, 1))
                                .show();
                    }
                } else {
                    // On failure the periodic refresh stops and the account is marked expired. No
                    // dialog is shown, and isChecking is left as it was.
                    ProfileActivity owner = (ProfileActivity) profile.target;
                    owner.isPageShown = false;
                    owner.mainHandler.removeCallbacks(owner.refreshRunnable);

                    editor = owner.session.editor;
                    editor.putString("is_trial", "2");
                    editor.apply();

                    appPreferences = owner.session;
                    appPreferences.setAccountLabel("Expired");

                    owner.statusView.setText("Expired");
                }
                break;
            }
            default: {
                // Default kind: the trial-account path, where source holds a ProgressDialog.
                TrialAccountActivity trialAccountActivity = (TrialAccountActivity) this.holder;
                
                if(trialAccountActivity.isFinishing()){
                    return;
                }
                
                ((ProgressDialog) this.source).dismiss();
                if(onLoginResult.equals("1")) {
                    String userid = trialAccountActivity.userSession.insertUser(new Source(
                            "",
                            (String) label,
                            (String) label,
                            (String) target,
                            ((String) extra).replace(" ", ""),
                            (String) extraTwo
                    ));

                    trialAccountActivity.dataLoader.setUserId(userid);

                    appPreferences = trialAccountActivity.dataLoader;
                    appPreferences.setLoginDetails(authRequest, authResult);

                    appPreferences = trialAccountActivity.dataLoader;
                    appPreferences.setLoginType(((String) extraTwo).equals("xui") ? "one_ui" : "stream");

                    appPreferences = trialAccountActivity.dataLoader;
                    appPreferences.setAllowedFormats(nullString);

                    if(!nullString.isEmpty()){
                        if(nullString.contains("m3u8")){
                            appPreferences = trialAccountActivity.dataLoader;
                            appPreferences.setStreamFormat(2);
                        } else {
                            appPreferences = trialAccountActivity.dataLoader;
                            appPreferences.setStreamFormat(1);
                        }
                    } else {
                        appPreferences = trialAccountActivity.dataLoader;
                        appPreferences.setStreamFormat(0);
                    }

                    appPreferences = trialAccountActivity.dataLoader;
                    // This path always labels the account "Trial Account", whatever the response
                    // says.
                    appPreferences.setAccountLabel("Trial Account");

                    editor = trialAccountActivity.dataLoader.editor;
                    editor.putBoolean("first_open", false);
                    editor.apply();

                    editor = trialAccountActivity.dataLoader.editor;
                    editor.putBoolean("islogged", true);
                    editor.apply();

                    editor = trialAccountActivity.dataLoader.editor;
                    editor.putBoolean("autologin", true);
                    editor.apply();

                    Toast.makeText(trialAccountActivity, "Login successfully.", Toast.LENGTH_SHORT).show();

                    AppHelper.openMainScreen(trialAccountActivity);
                } else {
                    // On failure only a toast is shown; no preferences change.
                    Toast.makeText(trialAccountActivity, trialAccountActivity.getString(2131886233), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Kind 2 clears the old session before the login result writes a new one. Kind 4 shows no
     * dialog. Kind 3 and the default expect source to hold a ProgressDialog.
     */
    @Override
    public void onStart() {
        switch (kind) {
            case 2: {
                SignInActivity activity = (SignInActivity) this.holder;
                activity.progressDialog.show();
                activity.toggleProgress(true);
                // The session is cleared on every start of this kind, and a failed result never
                // restores it, so a failed login leaves the user signed out.
                activity.prefsHelper.clearSession();
                return;
            }
            case 3:
                ((ProgressDialog) this.source).show();
                return;
            // Kind 4 shows no UI and does nothing else at start.
            case 4:
                break;
            default:
                ((ProgressDialog) this.source).show();
                break;
        }
    }

    /**
     * Fills the request Bundle for kind 1. It blocks on Tasks.await twice, so it must run off the
     * main thread. Missing or empty auth tokens are logged and skipped, but a failure of getId
     * propagates to the caller, where sendRequest turns it into a failed Task.
     */
    public void addRequestParams(String to, String messageId, Bundle data) throws ExecutionException, InterruptedException {
        data.putString("scope", messageId);
        data.putString("sender", to);
        data.putString("subtype", to);
        AppRegistration appRegistration = (AppRegistration) this.source;
        appRegistration.ensureActive();
        data.putString("gmp_app_id", appRegistration.options.appId);
        AppMetadata metadata = (AppMetadata) this.label;
        int versionCode;
        // The lock on the shared metadata keeps two concurrent calls from both doing the package
        // lookup. A result of 0 means the version is not cached yet, so it is looked up again; if
        // the package is missing, "gmsv" is sent as "0".
        synchronized (metadata) {
            if (metadata.gmsVersionCode == 0) {
                PackageInfo info = metadata.getPackageInfo("com.google.android.gms");
                if (info != null) {
                    metadata.gmsVersionCode = info.versionCode;
                }
            }
            versionCode = metadata.gmsVersionCode;
        }
        data.putString("gmsv", Integer.toString(versionCode));
        data.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        data.putString("app_ver", ((AppMetadata) this.label).getAppVersion());
        data.putString("app_ver_name", ((AppMetadata) this.label).getAppVersionName());
        appRegistration.ensureActive();
        String appName = appRegistration.name;
        String appNameHash;
        try {
            // SHA-1 of the app name, encoded with flags 11, which is URL_SAFE (8), NO_WRAP (2) and
            // NO_PADDING (1) combined. If the digest is unavailable, a fixed marker string is sent
            // instead.
            appNameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), 11);
        } catch (NoSuchAlgorithmException unused) {
            appNameHash = "[HASH-ERROR]";
        }
        data.putString("firebase-app-name-hash", appNameHash);
        try {
            String authToken = ((AuthToken) Tasks.await(((InstallationsClient) this.holder).getToken())).token;
            if (TextUtils.isEmpty(authToken)) {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            } else {
                data.putString("Goog-Firebase-Installations-Auth", authToken);
            }
        } catch (InterruptedException | ExecutionException e) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e);
        }
        data.putString("appid", (String) Tasks.await(((InstallationsClient) this.holder).getId()));
        data.putString("cliv", "fcm-24.1.1");
        // Both lazy providers are resolved only here. If either yields null, the method returns
        // without the two client headers.
        LogTypeSource logTypeSource = (LogTypeSource) ((LazyValue) this.extraTwo).get();
        ClientInfo clientInfo = (ClientInfo) ((LazyValue) this.extra).get();
        if (logTypeSource == null || clientInfo == null) {
            return;
        }
        LogTypeProvider logTypeProvider = (LogTypeProvider) logTypeSource;
        int logType = logTypeProvider.getLogType();
        // Log type 1 adds neither header. Any other type is sent as its LogTypes code together
        // with the client string.
        if (logType != 1) {
            data.putString("Firebase-Client-Log-Type", Integer.toString(LogTypes.toCode(logType)));
            data.putString("Firebase-Client", clientInfo.getClientString());
        }
    }

    /**
     * Kind 10: rebuilds the period-to-timeline map for the ids being tracked. With an empty
     * history it adds extraTwo, holder and extra, skipping any that equal one already added.
     * Otherwise it adds every history id plus extra if the history lacks it. Example: with
     * extraTwo and holder both A and extra B, only A and then B are added.
     */
    public void update(Timeline timeline) {
        MapBuilder periodTimelines = new MapBuilder(4, 11);
        if(((ImmutableList) this.label).isEmpty()){
            addPeriodIfPresent(periodTimelines, (MediaPeriodId) this.extraTwo, timeline);
            if(!Objects.equals((MediaPeriodId) this.holder, (MediaPeriodId) this.extraTwo)) {
                addPeriodIfPresent(periodTimelines, (MediaPeriodId) this.holder, timeline);
            }
            if(!Objects.equals((MediaPeriodId) this.extra, (MediaPeriodId) this.extraTwo) && !Objects.equals((MediaPeriodId) this.extra, (MediaPeriodId) this.holder)) {
                addPeriodIfPresent(periodTimelines, (MediaPeriodId) this.extra, timeline);
            }
        } else {
            int index = 0;
            while(!(index >= ((ImmutableList) this.label).size())){
                MediaPeriodId period = (MediaPeriodId) ((ImmutableList) this.label).get(index);
                addPeriodIfPresent(periodTimelines, period, timeline);
                index++;
            }
            if(!((ImmutableList) this.label).contains((MediaPeriodId)this.extra)){
                addPeriodIfPresent(periodTimelines, (MediaPeriodId) this.extra, timeline);
            }
        }
        // target is replaced only after the build, because addPeriodIfPresent still reads the old
        // map to carry over timelines. Ids that were not added this time drop out of the map.
        this.target = periodTimelines.build();
    }

    /**
     * Null ids are skipped. An id whose period uid is still in the new timeline maps to that
     * timeline. Otherwise it keeps its previous timeline from target, and is dropped if it had
     * none.
     */
    public void addPeriodIfPresent(MapBuilder builder, MediaPeriodId period, Timeline timeline) {
        if(period != null) {
            if(timeline.getIndexOfPeriod(period.periodUid) != -1){
                builder.put(period, timeline);
            } else {
                Timeline userTimeline = (Timeline) ((ImmutableMap)this.target).get(period);
                if(userTimeline != null) {
                    builder.put(period, userTimeline);
                }
            }
        }
    }

    /**
     * The uid must match first. A null uid, as produced for an empty timeline, never matches.
     * While an ad plays, the period must have the same ad group and index within the group.
     * Otherwise it must be a content period (adGroupIndex -1) whose next ad group equals
     * nextAdGroupIndex.
     */
    public static boolean isPeriodMatching(MediaPeriodId mediaPeriodId, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        if(!mediaPeriodId.periodUid.equals(periodUid)) {
            return false;
        }
        // && binds tighter than ||, so the result is true if either the ad-playing test or the
        // content test holds.
        return isPlayingAd && mediaPeriodId.adGroupIndex == adGroupIndex && mediaPeriodId.adIndexInAdGroup == adIndexInAdGroup || !isPlayingAd && mediaPeriodId.adGroupIndex == -1 && mediaPeriodId.nextAdGroupIndex == nextAdGroupIndex;
    }

    /**
     * period is scratch space that getPeriod fills. The history is searched in order and the first
     * match wins. lastMediaPeriodId is tried only when the history is empty; otherwise an
     * unmatched history gives null.
     */
    public static MediaPeriodId findMatchingPeriod(Player mediaPlayer, ImmutableList history, MediaPeriodId lastMediaPeriodId, Timeline.Period period) {
        Timeline timeline = mediaPlayer.getCurrentTimeline();
        int currentWindowIndex = mediaPlayer.getCurrentWindowIndex();
        Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(currentWindowIndex);
        // The receiver getPeriod runs before its argument is evaluated, so positionInWindowUs is
        // read from the freshly filled period. Example: a content position of 5000 ms is 5,000,000
        // µs, minus an offset of 0, so the ad group at 5,000,000 µs is asked for. While an ad
        // plays or the timeline is empty, the result is -1.
        int loadingAdGroupIndex = !mediaPlayer.isPlayingAd() && !timeline.isEmpty() ? timeline.getPeriod(currentWindowIndex, period, false).getAdGroupIndexForPositionUs(Util.msToUs(mediaPlayer.getContentPosition()) - period.positionInWindowUs) : -1;

        for (int i = 0; i < history.size(); ++i) {
            MediaPeriodId mediaPeriodId = (MediaPeriodId) history.get(i);
            if (isPeriodMatching(mediaPeriodId, periodUid, mediaPlayer.isPlayingAd(), mediaPlayer.getCurrentAdGroupIndex(), mediaPlayer.getCurrentAdIndexInAdGroup(), loadingAdGroupIndex)) {
                return mediaPeriodId;
            }
        }

        if (!history.isEmpty() || lastMediaPeriodId == null) {
            return null;
        }
        if (isPeriodMatching(lastMediaPeriodId, periodUid, mediaPlayer.isPlayingAd(), mediaPlayer.getCurrentAdGroupIndex(), mediaPlayer.getCurrentAdIndexInAdGroup(), loadingAdGroupIndex)) {
            return lastMediaPeriodId;
        } else {
            return null;
        }
    }

    /**
     * Turns a kind-7 request into a mutable builder. The tag map is copied, and an empty one
     * becomes a fresh LinkedHashMap, so edits to the builder do not change this instance. headers
     * must be non-null for newBuilder to be called.
     */
    public RequestBuilder toRequestBuilder() {
        RequestBuilder result = new RequestBuilder(false);
        result.tags = new LinkedHashMap();
        result.url = (RequestUrl) this.source;
        result.method = (String) this.label;
        result.body = (BodyContent) this.extra;
        Map map = (Map) this.extraTwo;
        result.tags = map.isEmpty() ? new LinkedHashMap<>() : MapsKt.toMutableMap(map);
        result.headers = ((HeaderList) this.target).newBuilder();
        return result;
    }

    @Override
    public String toString() {
        // Kind 7 prints "Request{method=…, url=…}" with ", headers=[name:value, …]" only when
        // headers exist and ", tags=…" only when the map is non-empty. Every other kind falls back
        // to Object.toString.
        switch (this.kind){
            case 7:
                StringBuilder result = new StringBuilder("Request{method=");
                result.append((String) this.label);

                result.append(", url=");
                result.append(this.source);

                HeaderList headers = ((HeaderList) this.target);
                if (headers.size() != 0) {
                    result.append(", headers=[");
                    int index = 0;
                    for (KeyValue pair : headers) {
                        int nextIndex = index + 1;
                        // The counter can only go negative by wrapping past Integer.MAX_VALUE; in
                        // that case the call throws instead of printing.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        KeyValue header = pair;
                        String headerName = (String) header.first;
                        String headerValue = (String) header.second;
                        // A separator goes before every header except the first, so the list has
                        // no trailing comma.
                        if (index > 0) {
                            result.append(", ");
                        }
                        result.append(headerName);
                        result.append(':');
                        result.append(headerValue);
                        index = nextIndex;
                    }

                    result.append(']');
                }

                Map tags = (Map) this.extraTwo;
                if (!tags.isEmpty()) {
                    result.append(", tags=");
                    result.append(tags);
                }

                result.append('}');

                String string = result.toString();
                Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
                return string;
            default:
                return super.toString();
        }
    }

    /**
     * Kind 7 checks only url and method for null. toString and toRequestBuilder also read headers
     * and map, so those must be non-null too.
     */
    public DispatchTask(RequestUrl url, String method, HeaderList headers, BodyContent body, Map map) {
        this.kind = 7;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(method, "method");
        this.source = url;
        this.label = method;
        this.target = headers;
        this.extra = body;
        this.extraTwo = map;
    }


    /**
     * A null mode falls back to TintFilters.DEFAULT_MODE. mutate() is called first so the filter
     * applies to this drawable instead of to every drawable that shares its constant state.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (mode == null) {
            mode = TintFilters.DEFAULT_MODE;
        }
        drawable.mutate().setColorFilter(TintFilters.createColorFilter(color, mode));
    }

    /**
     * Four entries in order: disabled, focused, pressed and then the empty set. ColorStateList
     * uses the first entry that matches, so disabled wins over focus or press and the empty set
     * catches every other state. Focused and pressed show the highlight color composited over
     * colorControlActivated.
     */
    public static ColorStateList buildColorStateList(Context context, int colorControlActivated) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int colorControlHighlight = ThemeColors.getThemeAttrColor(context, 2130968865);

        states[0] = ThemeColors.DISABLED_STATE_SET;
        colors[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968862);

        int i = 1;
        states[i] = ThemeColors.FOCUSED_STATE_SET;
        colors[i] = ColorUtils.compositeColors(colorControlHighlight, colorControlActivated);
        i++;

        states[i] = ThemeColors.PRESSED_STATE_SET;
        colors[i] = ColorUtils.compositeColors(colorControlHighlight, colorControlActivated);
        i++;

        states[i] = ThemeColors.EMPTY_STATE_SET;
        colors[i] = colorControlActivated;

        return new ColorStateList(states, colors);
    }

    /**
     * Both source drawables are normalised to square bitmaps of the size given by sizeResId. The
     * background becomes layer 0; the progress image is layer 1 under the secondaryProgress id;
     * and a horizontally repeating copy of the background bitmap is layer 2 under the progress id.
     */
    public static LayerDrawable createProgressDrawable(DrawableProvider components, Context context, int sizeResId) {
        int iconSize = context.getResources().getDimensionPixelSize(sizeResId);

        Drawable backgroundD = components.getDrawable(context, 2131230823);
        Drawable progressD = components.getDrawable(context, 2131230824);

        BitmapDrawable background;
        BitmapDrawable secondary;
        // The drawable is reused only if it is already a bitmap of exactly iconSize by iconSize.
        // Anything else is drawn into a new square ARGB_8888 bitmap.
        if (backgroundD instanceof BitmapDrawable
                && backgroundD.getIntrinsicWidth() == iconSize && backgroundD.getIntrinsicHeight() == iconSize) {
            background = (BitmapDrawable) backgroundD;
            // A second BitmapDrawable on the same bitmap lets the repeat tile mode apply to this
            // copy without changing the background layer.
            secondary = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            backgroundD.setBounds(0, 0, iconSize, iconSize);
            backgroundD.draw(canvas);

            background = new BitmapDrawable(bitmap);
            secondary = new BitmapDrawable(bitmap);
        }
        // Only the X axis repeats, so the image tiles across the bar's width.
        secondary.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable progress;
        if (progressD instanceof BitmapDrawable
                && progressD.getIntrinsicWidth() == iconSize && progressD.getIntrinsicHeight() == iconSize) {
            progress = (BitmapDrawable) progressD;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            progressD.setBounds(0, 0, iconSize, iconSize);
            progressD.draw(canvas);

            progress = new BitmapDrawable(bitmap);
        }

        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, progress, secondary});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * Checks ids in a fixed order and returns the first match, or null for an unknown id. The
     * array checks need the id tables of a kind-8 instance; on any other kind the arrays are null
     * and containsId throws NullPointerException.
     */
    public ColorStateList resolveColorStateList(Context context, int resId) {
        if (resId == 2131230780) {
            return ContextCompat.getColorStateList(context, 2131099669);
        }
        if (resId == 2131230826) {
            return ContextCompat.getColorStateList(context, 2131099672);
        }
        if (resId == 2131230825) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList colorSurface = ThemeColors.getThemeAttrColorStateList(context, 2130968916);
            // When the surface attribute is a stateful list, its own disabled and default colors
            // are used. Otherwise the disabled color is derived from the attribute and the plain
            // attribute color is the default. In both cases the checked color comes from a
            // separate attribute.
            if (colorSurface != null && colorSurface.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = colorSurface.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeColors.getThemeAttrColor(context, 2130968864);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = colorSurface.getDefaultColor();
            } else {
                states[0] = ThemeColors.DISABLED_STATE_SET;
                colors[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968916);
                states[1] = ThemeColors.CHECKED_STATE_SET;
                colors[1] = ThemeColors.getThemeAttrColor(context, 2130968864);
                states[2] = ThemeColors.EMPTY_STATE_SET;
                colors[2] = ThemeColors.getThemeAttrColor(context, 2130968916);
            }
            return new ColorStateList(states, colors);
        }
        if (resId == 2131230768) {
            return buildColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968862));
        }
        if (resId == 2131230762) {
            // Passing 0 makes the default state transparent, and focused and pressed show the
            // highlight composited over transparent.
            return buildColorStateList(context, 0);
        }
        if (resId == 2131230767) {
            return buildColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968860));
        }
        if (resId == 2131230821
                || resId == 2131230822) {
            return ContextCompat.getColorStateList(context, 2131099671);
        }
        if (containsId(resId, (int[]) this.label)) {
            return ThemeColors.getThemeAttrColorStateList(context, 2130968866);
        }
        if (containsId(resId, (int[]) this.extraTwo)) {
            return ContextCompat.getColorStateList(context, 2131099668);
        }
        if (containsId(resId, (int[]) this.holder)) {
            return ContextCompat.getColorStateList(context, 2131099667);
        }
        if (resId == 2131230818) {
            return ContextCompat.getColorStateList(context, 2131099670);
        }
        return null;
    }

}
