/*
 * Routes many unrelated callbacks through one object that pairs a target with a kind code. Each
 * interface method casts target, and often its argument, to the types the kind implies, then
 * forwards the work to that target. Methods with a switch pick their branch from kind alone, so a
 * kind from another interface falls to the default branch. Several methods ignore kind and cast
 * target directly. The work covered includes returning decoder buffers, passing on in-app messages
 * and subtitle cues, dialog results, a gzip JSON POST, SQLite helper creation, event-store
 * transactions and player listener events.
 */
package app.handlers;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.media3.decoder.SimpleDecoderOutputBuffer;
import androidx.media3.decoder.VideoDecoderOutputBuffer;
import androidx.media3.decoder.av1.Gav1Decoder;
import androidx.media3.decoder.iamf.IamfDecoder;
import androidx.media3.decoder.mpegh.MpeghDecoder;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.iptv.cache.ItemLoader;
import api.RequestFactory;
import backend.TransportBackend;
import builders.MetricsBuilder;
import components.ComponentCreator;
import contentinfo.ContentBuilder;
import contentinfo.ContentInfo;
import contentinfo.LegacyContentBuilder;
import contentinfo.ViewContentCompat;
import core.BackendResponse;
import core.ComponentSource;
import cues.CueBatch;
import decoding.BufferOwner;
import androidx.media3.decoder.DecoderOutputBuffer;
import androidx.nemosofts.material.ProgressDialog;
import dialog.OptionSelectedListener;
import dispatch.DisplayCallbacks;
import display.CallbacksFactory;
import display.DataCollectionState;
import display.ImpressionStore;
import display.MetricsLogger;
import display.RateLimiterStore;
import display.ScheduleProvider;
import encoders.EncoderConfig;
import encoders.JsonEncoderContext;
import encoding.CueSerializer;
import engine.PlaybackSession;
import extraction.StreamMetadata;
import extraction.TimestampConverter;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import app.util.functional.ValueConsumer;
import functions.FunctionAdapter;
import health.ClientMetrics;
import health.DropReason;
import holders.ArgsHolder;
import app.util.image.LoginHandler;
import inapp.InAppMessagingClient;
import inputcontent.ContentInfoProvider;
import json.JsonDataEncoder;
import listeners.MessageDisplay;
import listeners.RowCallback;
import app.iptv.loader.SaveTask;
import logging.LogHelper;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import messages.InAppMessage;
import messages.RateLimit;
import messages.TriggeredMessage;
import model.Source;
import okhttp3.RequestBody;
import persistence.CleanupStore;
import persistence.EventStore;
import persistence.MetricsStore;
import playback.PlaybackAttributes;
import playback.PlaybackSettings;
import playback.PlayerListener;
import requests.BatchedRequest;
import requests.LogResponse;
import kotlin.jvm.internal.Intrinsics;
import scheduling.StartupScheduler;
import scheduling.UploadCoordinator;
import serialization.EncodingException;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import subtitle.DecoderSubtitleBuffer;
import subtitle.SubtitleDecoderBase;
import support.CompatWrapper;
import support.CueList;
import support.CueReceiver;
import synchronization.GuardedBlock;
import tasks.PlaylistDownloadCallback;
import text.CueSampleWriter;
import text.EncodedSample;
import text.SubtitleBuffer;
import text.TimedCues;
import time.Clock;
import transport.SendContext;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingAutomationActivity;
import lantevik.welmetro.activity.SettingUIActivity;
import lantevik.welmetro.activity.UsersListActivity;

// One object serving many callback interfaces; kind selects the behaviour of each method.
public final class MultiCallback implements
        OptionSelectedListener,
        BufferOwner,
        TimestampConverter,
        OnUserEarnedRewardListener,
        GuardedBlock,
        SupportSQLiteOpenHelper.Factory,
        ValueConsumer,
        ComponentCreator,
        Consumer,
        ListenerSet.Event {

    /**
     * Object that every method casts to the type its branch expects; if kind and target do not
     * match, the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Selector read by each switch below; a value that a switch does not list falls to that
     * switch's default branch.
     */
    public final int kind;

    /**
     * Stores both values exactly as given; nothing here checks that target suits kind.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Hands a decoder output buffer back to the decoder chosen by kind: 9 MPEG-H, 23 the subtitle
     * decoder, 24 AV1, and any other kind IAMF. The buffer must be the subclass that the chosen
     * branch casts to.
     */
    @Override
    public void releaseBuffer(DecoderOutputBuffer outputBuffer) {
        switch (kind) {
            case 9:
                ((MpeghDecoder) target).releaseOutputBuffer((SimpleDecoderOutputBuffer) outputBuffer);
                return;
            case 23:
                SubtitleBuffer item = (DecoderSubtitleBuffer) outputBuffer;
                SubtitleDecoderBase owner = (SubtitleDecoderBase) target;
                owner.getClass();
                // Clearing before re-adding means the next user of this pooled buffer sees nothing
                // from its last use.
                item.clear();
                owner.availableOutputBuffers.add(item);
                return;
            case 24:
                ((Gav1Decoder) target).releaseOutputBuffer((VideoDecoderOutputBuffer) outputBuffer);
                return;
            default:
                SimpleDecoderOutputBuffer buffer = (SimpleDecoderOutputBuffer) outputBuffer;
                ((IamfDecoder) target).releaseOutputBuffer(buffer);
                return;
        }
    }

    /**
     * Consumes one value according to kind: 18 shows a triggered in-app message, 7 applies a
     * bitmap, 21 encodes cues into a stored sample, and any other kind forwards the cues unchanged
     * to a receiver.
     */
    @Override
    public void accept(Object value) {
        switch (kind) {
            case 18: {
                TriggeredMessage event = (TriggeredMessage) value;
                InAppMessagingClient receiver = (InAppMessagingClient) target;
                MessageDisplay display = receiver.display;
                // With no display attached the triggered message is simply dropped; nothing is
                // queued for a later attempt.
                if (display != null) {
                    InAppMessage message = event.message;
                    CallbacksFactory config = receiver.callbacksFactory;
                    MetricsLogger metricsLogger = config.metricsLogger;
                    DataCollectionState dataCollection = config.dataCollection;
                    String triggerEvent = event.triggerEvent;
                    ImpressionStore impressionStore = config.impressionStore;
                    Clock clock = config.clock;
                    ScheduleProvider scheduleProvider = config.scheduleProvider;
                    RateLimiterStore rateLimiterStore = config.rateLimiterStore;
                    RateLimit rateLimit = config.rateLimit;
                    // Each display call gets a fresh DisplayCallbacks holding the factory's
                    // collaborators plus this message and its trigger event.
                    display.displayMessage(message, new DisplayCallbacks(impressionStore, clock, scheduleProvider, rateLimiterStore, rateLimit, metricsLogger, dataCollection, message, triggerEvent));
                    return;
                }
                return;
            }
            case 7: {
                // BlurTask's result: the blurred poster becomes the movie UI home's backdrop.
                lantevik.welmetro.activity.ui.MovieUiActivity activity = ((app.home.callbacks.MovieImageListener) target).activity;
                activity.findViewById(lantevik.welmetro.R.id.rl_main).setBackground(new android.graphics.drawable.BitmapDrawable(
                        activity.getResources(), (android.graphics.Bitmap) ((imaging.BitmapHolder) value).bitmap));
                return;
            }
            case 21: {
                TimedCues event = (TimedCues) value;
                CueSampleWriter owner = (CueSampleWriter) target;
                owner.getClass();
                long timestamp = event.startTimeUs;
                CueList cues = event.cues;
                // The cue list and its duration become the sample bytes; the start time travels
                // separately in the sample.
                byte[] bytes = CueSerializer.encode(event.durationUs, cues);
                EncodedSample sample = new EncodedSample(timestamp, bytes);
                // Every sample is kept in samples, whether or not the check below emits it.
                owner.samples.add(sample);
                long firstTimestamp = owner.outputStartTimeUs;
                // Emits when outputStartTimeUs still holds the constant compared here, or when the
                // cue starts at or after it. For example, with outputStartTimeUs 3,000,000, a cue
                // at 5,000,000 is emitted and one at 2,000,000 is only stored.
                if (firstTimestamp == -9223372036854775807L || event.startTimeUs >= firstTimestamp) {
                    owner.emit(sample);
                    return;
                }
                return;
            }
            default: {
                TimedCues event = (TimedCues) value;
                ((CueReceiver) target).receive(event);
                return;
            }
        }
    }

    /**
     * Converts microseconds to a sample index as timeUs * sampleRate / 1,000,000, clamped to
     * 0..totalSamples-1. For example, 2,000,000 us at 44,100 Hz gives 88,200, and with
     * totalSamples 50,000 that clamps to 49,999. Multiplying before dividing keeps fractions of a
     * second. Kind is not consulted.
     */
    @Override
    public long toTargetTime(long timeUs) {
        StreamMetadata source = (StreamMetadata) target;
        return Util.constrainValue(timeUs * source.sampleRate / 1000000L, 0L, source.totalSamples - 1L);
    }

    /**
     * Receives the value picked in an option dialog. Kind 0 treats it as the automation interval
     * in hours and any other kind as the UI radius. Each branch shows a toast, stores the value on
     * the activity and refreshes its label; no preference is written here.
     */
    @Override
    public void onOptionSelected(int value) {
        Object target = this.target;
        switch (kind) {
            case 0:
                int i = SettingAutomationActivity.INITIAL_VALUE;
                SettingAutomationActivity activity = (SettingAutomationActivity) target;
                Toasty.makeText(activity, "Changed hours (" + value + ")", 1);
                activity.intervalHours = value;
                // Picking 12 makes the label read "12 Hours".
                String s = strings.StringHelper.concat(new StringBuilder(), activity.intervalHours, " Hours");
                activity.intervalText.setText(s);
                return;
            default:
                int i2 = SettingUIActivity.DEFAULT_INDEX;
                SettingUIActivity activity2 = (SettingUIActivity) target;
                Toasty.makeText(activity2, "Changed radius (" + value + ")", 1);
                activity2.selectedValue = value;
                activity2.valueText.setText(String.valueOf(value));
                return;
        }
    }

    /**
     * POSTs a gzip-compressed JSON batch and maps the HTTP outcome to a BackendResponse;
     * request.first is the URL, second the payload and third an optional API key. It yields 500 if
     * the host cannot be reached, 400 if the body cannot be written, and the code with a URL for
     * 301, 302 and 307. Any other non-200 code comes back bare, and 200 returns the code plus
     * nextRequestMillis parsed from the body. IOExceptions after the body is sent, such as from
     * getResponseCode, propagate to the caller.
     */
    public BackendResponse postRequest(ArgsHolder request) throws IOException {
        TransportBackend backend = (TransportBackend) target;

        String tag = LogHelper.tag("CctTransportBackend");
        // Gated on Log.INFO so the message is only formatted when it would be printed.
        if (Log.isLoggable(tag, 4)) {
            Object[] args = new Object[]{(URL) request.first};
            String message = String.format("Making request to: %s", args);
            Log.i(tag, message);
        }
        HttpURLConnection connection = (HttpURLConnection) ((URL) request.first).openConnection();
        connection.setConnectTimeout(30000);
        // Connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here; their Location is handed back in the response instead.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKeyHeaderValue = (String) request.third;
        // The API key header is only sent when the holder carries a value.
        if (apiKeyHeaderValue != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKeyHeaderValue);
        }
        // Writing the gzip-compressed body: connection failures give 500, encoding failures give 400.
        try {
            OutputStream outputStream = connection.getOutputStream();
            try {
                // Closing the gzip stream writes its trailer, so it is closed before the outer
                // stream. On the error paths each failing close is added as suppressed, so the
                // original exception is not hidden.
                OutputStream stream = new GZIPOutputStream(outputStream);
                try {
                    JsonDataEncoder codec = backend.dataEncoder;
                    BatchedRequest payload = (BatchedRequest) request.second;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                    EncoderConfig config = (EncoderConfig) codec.config;
                    JsonEncoderContext encoder = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
                    encoder.add(payload);
                    encoder.finish();
                    // Flushing pushes any buffered JSON into the gzip stream before that stream is
                    // closed.
                    encoder.jsonWriter.flush();
                } catch (Throwable writeError) {
                    try {
                        stream.close();
                    } catch (Throwable th) {
                        writeError.addSuppressed(th);
                    }
                    throw writeError;
                }
                stream.close();
            } catch (Throwable outputError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th) {
                        outputError.addSuppressed(th);
                    }
                }
                throw outputError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException openError) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", openError);
            return new BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException encodeError) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
            return new BackendResponse(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = LogHelper.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            String statusMessage = String.format("Status Code: %d", responseCode);
            Log.i(statusTag, statusMessage);
        }
        LogHelper.info("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        LogHelper.info("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // 301 and 302 skip this block and return the Location URL at the end of the method; 307
        // returns its Location just below.
        if (responseCode != 302 && responseCode != 301) {
            if (responseCode == 307) {
                String redirectUrl = connection.getHeaderField("Location");
                return new BackendResponse(responseCode, new URL(redirectUrl), 0L);
            }
            if (responseCode != 200) {
                return new BackendResponse(responseCode, null, 0L);
            }
            InputStream inputStream = connection.getInputStream();
            BackendResponse response;
            try {
                InputStream input = inputStream;
                // The body is only unzipped when the server labels it gzip; otherwise the raw
                // stream is parsed.
                if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                    input = new GZIPInputStream(inputStream);
                }
                try {
                    // Only nextRequestMillis is kept from the parsed log response.
                    long nextRequestMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(input))).nextRequestMillis;
                    response = new BackendResponse(responseCode, null, nextRequestMillis);
                } catch (Throwable readError) {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Throwable th) {
                            readError.addSuppressed(th);
                        }
                    }
                    throw readError;
                }
                if (input != null) {
                    input.close();
                }
            } catch (Throwable inputError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th) {
                        inputError.addSuppressed(th);
                    }
                }
                throw inputError;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return response;
        }
        String locationUrl = connection.getHeaderField("Location");
        return new BackendResponse(responseCode, new URL(locationUrl), 0L);
    }

    /**
     * Builds a framework SQLite helper for the configuration. A null callback fails the null
     * check, and a null or empty name throws IllegalArgumentException, whose message ties the name
     * to the no-backup directory. Kind is not consulted.
     */
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) target;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Intrinsics.checkNotNull(callback, "callback");
        String name = configuration.name;
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkSQLiteOpenHelper(context, name, callback, true, true);
    }

    /**
     * Opens the source at position in usersList; any position outside 0..size-1 only shows a
     * toast, for example position 3 in a list of 3. Types "xui" and "stream" log in with the
     * stored user name and password, "playlist" downloads the playlist at userUrl, and any other
     * type does nothing. Both network paths stop with a toast when the device is offline.
     */
    public void onUserItemClick(int position) {
        Object target = this.target;
        UsersListActivity activity = (UsersListActivity) target;
        if (position < 0 || position >= activity.usersList.size()) {
            int i = UsersListActivity.EMPTY_FLAGS;
            Toasty.makeText(activity, "Position out of bounds: " + position, 0);
        } else {
            if (!((Source) activity.usersList.get(position)).userType.equals("xui") && !((Source) activity.usersList.get(position)).userType.equals("stream")) {
                if (((Source) activity.usersList.get(position)).userType.equals("playlist")) {
                    String title = ((Source) activity.usersList.get(position)).name;
                    String serverUrl = ((Source) activity.usersList.get(position)).userUrl;
                    if (!NetworkUtils.isConnected(activity)) {
                        Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                        return;
                    }
                    ProgressDialog listener = new ProgressDialog(activity);
                    Boolean falseFlag = Boolean.FALSE;
                    // Progress and results of the download go through this callback, which holds
                    // the activity, the progress dialog and the playlist title.
                    PlaylistDownloadCallback cache = new PlaylistDownloadCallback(16, activity, listener, title, false);
                    new SaveTask(activity, falseFlag, serverUrl, cache).execute();
                }
                return;
            }
            Source source = (Source) activity.usersList.get(position);
            if (!NetworkUtils.isConnected(activity)) {
                Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                return;
            }
            String title = source.name;
            ProgressDialog listener2 = new ProgressDialog(activity);
            LoginHandler request = new LoginHandler(activity, listener2, source, 17);
            // Login form parameters are built from the stored credentials and posted to the
            // source's URL by the task below.
            RequestBody params = RequestFactory.createParams(source.userName, source.userPass);
            String serverUrl = source.userUrl;
            new SaveTask(request, serverUrl, params).execute();
        }
    }

    /**
     * Passes content committed by an input method to the edit text held in target. It returns true
     * only when performReceiveContent returns null.
     */
    public boolean commitContentCompat(CompatWrapper wrapper, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and above, flag bit 1 requests a permission grant first; if that call throws,
        // the content is refused with false.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoProvider) wrapper.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoProvider) wrapper.impl).unwrap();
            // The caller's bundle is copied, never changed, before the wrapped content info is
            // added to it.
            bundle = (bundle == null) ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoProvider info = (ContentInfoProvider) wrapper.impl;
        ClipData data = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentBuilder builder;
        // API 31 and above build through CompatWrapper, while older versions fill a
        // LegacyContentBuilder; both get the same clip and source 2.
        if (sdkInt >= 31) {
            builder = new CompatWrapper(data, 2);
        } else {
            LegacyContentBuilder legacy = new LegacyContentBuilder();
            legacy.clip = data;
            legacy.source = 2;
            builder = legacy;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(bundle);
        ContentInfo contentInfo = builder.build();
        return ViewContentCompat.performReceiveContent((AppCompatEditText) target, contentInfo) == null;
    }

    /**
     * Delivers one change to a player listener; here value is the listener and target is the
     * payload. Kind 26 sends attributes, 27 settings, 28 cues, and any other kind the metadata
     * from the session's snapshot.
     */
    @Override
    public void invoke(Object value) {
        int kind = this.kind;
        PlayerListener listener = (PlayerListener) value;
        switch (kind) {
            case 26:
                listener.onAttributesChanged((PlaybackAttributes) target);
                return;
            case 27:
                listener.onSettingsChanged((PlaybackSettings) target);
                return;
            case 28:
                listener.onCues((CueBatch) target);
                return;
            default:
                listener.onMetadataChanged(((PlaybackSession) target).snapshot.metadata);
                return;
        }
    }

    /**
     * Runs one event-store job chosen by kind. Kind 13 reads dropped-event counts into client
     * metrics, 14 deletes events older than the cleanup age, 15 clears dropped counts and stamps
     * the upload time, and any other kind reschedules stored send contexts. In kinds 13 to 15,
     * only a path that reaches setTransactionSuccessful commits; otherwise endTransaction in
     * finally rolls the work back.
     */
    @Override
    public Object execute() {
        Object target = this.target;
        switch (kind) {
            case 13: {
                MetricsStore store = (MetricsStore) target;
                EventStore eventStore = (EventStore) store;
                eventStore.getClass();
                int defaultCount = ClientMetrics.DEFAULT_COUNT;
                // The metrics builder starts empty, with no window, no global metrics, an empty
                // namespace and an empty log-source list that the row callback fills.
                MetricsBuilder builder = new MetricsBuilder();
                builder.window = null;
                builder.logSources = new ArrayList();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap map = new HashMap();
                SQLiteDatabase db = eventStore.getDatabase();
                db.beginTransaction();
                try {
                    Cursor cursor = db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]);
                    // The row callback gathers each row into map and builder, and the value it
                    // produces is returned as the metrics.
                    ClientMetrics metrics = (ClientMetrics) EventStore.withCursor(cursor, new RowCallback(eventStore, map, builder, 10));
                    db.setTransactionSuccessful();
                    return metrics;
                } finally {
                    db.endTransaction();
                }
            }
            case 14: {
                EventStore store = (EventStore) ((CleanupStore) target);
                long ms = store.clock.getTime();
                // Example: with a clock of 1,000,000 ms and a cleanup age of 600,000 ms the cutoff
                // is 400,000, so events stamped before 400,000 are removed.
                long eventCutoff = ms - store.storeConfig.eventCleanupAge;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    int deleted;
                    String cutoffMs = String.valueOf(eventCutoff);
                    String[] params = new String[]{cutoffMs};
                    // Counting per transport before the delete records each removed event as
                    // dropped with MESSAGE_TOO_OLD. Using the same params inside one transaction
                    // keeps the counted rows and the deleted rows in step.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", params);
                    try {
                        while (cursor.moveToNext()) {
                            int value = cursor.getInt(0);
                            String name = cursor.getString(1);
                            store.recordDropped(value, DropReason.MESSAGE_TOO_OLD, name);
                        }
                    } finally {
                        // The cursor is closed even when recording a drop throws.
                        cursor.close();
                    }
                    deleted = db.delete("events", "timestamp_ms < ?", params);
                    db.setTransactionSuccessful();
                    // Returns the number of deleted rows, boxed as an Integer.
                    return deleted;
                } finally {
                    db.endTransaction();
                }
            }
            case 15: {
                EventStore store = (EventStore) ((UploadCoordinator) target).healthStore;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock time is concatenated into the SQL as a plain number.
                    String query = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime();
                    db.compileStatement(query).execute();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
            default: {
                StartupScheduler handler = (StartupScheduler) target;
                // The send contexts are loaded in one store transaction, which completes before
                // the loop schedules each of them.
                for (SendContext item : (Iterable<SendContext>) ((EventStore) handler.eventStore).inTransaction(new FunctionAdapter(25))) {
                    handler.scheduler.schedule(item, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Component factory: kind 19 builds through the in-app messaging registrar and any other kind
     * through the display registrar, each passing the target registrar and the container.
     */
    @Override
    public Object create(ComponentSource container) {
        switch (kind) {
            case 19:
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar) target, container);
            default:
                return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar) target, container);
        }
    }

    /**
     * Marks the loader's reward as earned; the reward item itself is ignored.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        ((ItemLoader) target).rewarded = true;
    }


}
