/*
 * Runs one of several deferred jobs chosen by type, each reading up to four arguments whose
 * classes depend on the branch. The branches release an AudioTrack and shut the shared release
 * executor down after the last pending release, run a session task unless it was cancelled, and
 * build a legacy media queue once all artwork futures finish. Others complete a media controller's
 * connection handshake, run session callbacks only while the session is unreleased, download an
 * OpenVPN config over HTTP, and reschedule WorkManager work. The two longest branches live in
 * private helpers; like the rest, they cast the fields and throw ClassCastException on a
 * mismatched type.
 */
package app.welmetro.listener;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.nemosofts.material.Toasty;
import androidx.work.impl.WorkDatabase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.media3.common.util.Assertions;
import base.Logs;
import app.util.functional.ValueConsumer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import compat.Description;
import compat.MetadataKeys;
import compat.QueueEntry;
import compat.TokenHolder;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import core.ControllerRegistry;
import androidx.work.impl.model.WorkGenerationalId;
import events.SinkListener;
import com.google.common.util.concurrent.Futures;
import legacy.QueueBuilder;
import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import session.CallbackHolder;
import session.ConnectionResult;
import session.ConnectionState;
import session.ControllerEntry;
import session.ControllerInterface;
import session.ControllerProxy;
import session.ControllerTask;
import session.LegacySession;
import session.MetadataConverter;
import session.PlayerSnapshot;
import session.Session;
import session.SessionCommands;
import session.SessionImpl;
import session.SessionState;
import session.SessionStub;
import session.SessionTask;
import session.StateTracker;
import transition.VpnConfigTask;

import lantevik.welmetro.activity.OpenVPNActivity;
import app.support.dispatch.ActionDispatcher;
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 6 have cases, and any other value reschedules WorkManager
     * work.
     */
    public final int type;
    /**
     * Arguments whose classes depend on type; type 0, for example, expects an AudioTrack,
     * SinkListener, Handler and AudioTrackConfig in that order.
     */
    public final Object first, second, third, fourth;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Runs the session task unless the cancelled flag is set, in which case skipped is set
     * instead. The check and the execute happen within one hold of the registry lock, so no other
     * holder of that lock can act between them.
     */
    private void dispatchUnlessCancelled() {
        ControllerRegistry registry = (ControllerRegistry) this.first;
        AtomicBoolean cancelled = (AtomicBoolean) this.second;
        SessionTask task = (SessionTask) this.third;
        AtomicBoolean skipped = (AtomicBoolean) this.fourth;
        synchronized (registry.lock) {
            if (cancelled.get()) {
                skipped.set(true);
            } else {
                registry.execute(task);
            }
        }
    }

    /**
     * Called once per finished artwork future; only the call that completes the count turns items
     * and bitmaps into queue entries and hands them to the owner session.
     */
    private void buildQueue() {
        QueueBuilder queueBuilder = (QueueBuilder) this.first;
        AtomicInteger completed = (AtomicInteger) this.second;
        ArrayList items = (ArrayList) this.third;
        ArrayList bitmapFutures = (ArrayList) this.fourth;
        queueBuilder.getClass();
        // Builds the queue only once every artwork request has finished
        if (completed.incrementAndGet() == items.size()) {
            // With three items, the first two calls only increment the counter, and the third
            // builds and publishes the queue.
            ArrayList queue = new ArrayList<>();
            for (int i = 0; i < bitmapFutures.size(); i++) {
                ListenableFuture future = (ListenableFuture) bitmapFutures.get(i);
                Bitmap bitmap = null;
                // A missing future, or one that was cancelled or failed, leaves the bitmap null;
                // failures are logged, not rethrown.
                if (future != null) {
                    try {
                        bitmap = (Bitmap) Futures.getDone(future);
                    } catch (CancellationException | ExecutionException e) {
                        synchronized (Logs.LOCK) {
                            Log.d("MediaSessionLegacyStub", Logs.appendThrowable("Failed to get bitmap", e));
                        }
                    }
                }
                MediaItem entry = (MediaItem) items.get(i);
                // An empty media id is passed on as null.
                String mediaId = entry.mediaId.equals("") ? null : entry.mediaId;
                MediaMetadata metadata = entry.mediaMetadata;
                Bundle extras = metadata.extras;
                if (extras != null) {
                    // The extras are copied, so keys added below never touch the item's own
                    // bundle.
                    extras = new Bundle(extras);
                }
                Integer folderType = metadata.folderType;
                // A folder type that is null or -1 counts as absent.
                boolean hasFolderType = folderType != null && folderType.intValue() != -1;
                Integer mediaType = metadata.mediaType;
                boolean hasMediaType = mediaType != null;
                if (hasFolderType || hasMediaType) {
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    if (hasFolderType) {
                        // The folder type is converted by MetadataConverter before it is stored as
                        // a long.
                        extras.putLong("android.media.extra.BT_FOLDER_TYPE", MetadataConverter.toFolderType(folderType));
                    }
                    if (hasMediaType) {
                        extras.putLong("androidx.media3.session.EXTRAS_KEY_MEDIA_TYPE_COMPAT", mediaType.intValue());
                    }
                }
                AbstractCollection actionIds = metadata.supportedCommands;
                // Custom browser action ids go into extras only when there is at least one.
                if (!actionIds.isEmpty()) {
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putStringArrayList("androidx.media.utils.extras.CUSTOM_BROWSER_ACTION_ID_LIST",
                            new ArrayList<>(actionIds));
                }
                CharSequence title = metadata.title;
                CharSequence subtitle = metadata.subtitle;
                CharSequence displayTitle = metadata.displayTitle;
                CharSequence descriptionText;
                // Without a display title, the three description slots are filled from metadata in
                // key order. With one, the display title is used and the plain title moves into
                // extras.
                if (displayTitle == null) {
                    // Takes the first three non-empty texts in the preferred key order
                    CharSequence[] texts = new CharSequence[3];
                    int found = 0;
                    int keyIndex = 0;
                    // The loop stops at three texts or when the keys run out; if only two keys
                    // yield text, descriptionText stays null.
                    while (found < 3) {
                        String[] keys = MetadataKeys.DESCRIPTION_KEYS;
                        if (keyIndex >= keys.length) {
                            break;
                        }
                        String key = keys[keyIndex];
                        keyIndex++;
                        CharSequence text;
                        switch (key) {
                            case "android.media.metadata.ARTIST":
                                text = metadata.artist;
                                break;
                            case "android.media.metadata.WRITER":
                                text = metadata.writer;
                                break;
                            case "android.media.metadata.DISPLAY_SUBTITLE":
                                text = subtitle;
                                break;
                            case "android.media.metadata.COMPOSER":
                                text = metadata.composer;
                                break;
                            case "android.media.metadata.ALBUM":
                                text = metadata.albumTitle;
                                break;
                            case "android.media.metadata.TITLE":
                                text = title;
                                break;
                            case "android.media.metadata.ALBUM_ARTIST":
                                text = metadata.albumArtist;
                                break;
                            // Keys not listed here contribute no text.
                            default:
                                text = null;
                                break;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            texts[found] = text;
                            found++;
                        }
                    }
                    displayTitle = texts[0];
                    subtitle = texts[1];
                    descriptionText = texts[2];
                } else {
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putCharSequence("androidx.media3.mediadescriptioncompat.title", title);
                    // In this branch the subtitle stays metadata.subtitle and the third line is
                    // metadata.description.
                    descriptionText = metadata.description;
                }
                Uri uri = entry.requestMetadata.mediaUri;
                Description description = new Description(mediaId, displayTitle, subtitle, descriptionText, bitmap,
                        metadata.artworkUri, extras, uri);
                // The queue id is the item's position in the list, so the first entry gets 0.
                long queueId = i == -1 ? -1L : i;
                queue.add(new QueueEntry(description, queueId));
            }
            // The finished queue goes to the owner's compat session in a single call.
            LegacySession.setQueue(((LegacySession) queueBuilder.owner).compat, queue);
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                SinkListener listener = (SinkListener) this.second;
                Handler handler = (Handler) this.third;
                AudioTrackConfig config = (AudioTrackConfig) this.fourth;
                // flush and release sit inside try, so the listener notice and the counter update
                // in finally run even if they throw.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener hears back through a type 2 SinkTask only while the handler's
                    // looper thread is alive, since a dead looper would never deliver the post.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new SinkTask(2, listener, config));
                    }
                    // Each finished release decrements the shared count: with 2 pending, the first
                    // run leaves 1, and the second reaches 0, shuts the executor down and clears
                    // the reference.
                    synchronized (ActionDispatcher.releaseLock) {
                        int count = ActionDispatcher.pendingReleaseCount - 1;
                        ActionDispatcher.pendingReleaseCount = count;
                        if (count == 0) {
                            ActionDispatcher.releaseExecutor.shutdown();
                            ActionDispatcher.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 1:
                dispatchUnlessCancelled();
                return;
            case 2:
                buildQueue();
                return;
            case 3: {
                ControllerEntry controller = (ControllerEntry) this.second;
                SessionImpl sessionImpl = (SessionImpl) this.third;
                ControllerInterface caller = (ControllerInterface) this.fourth;
                SessionStub stub = (SessionStub) this.first;
                ControllerRegistry registry = stub.registry;
                boolean connected = false;
                try {
                    // The controller leaves the pending set first, even when the session is
                    // already released.
                    stub.pendingConnections.remove(controller);
                    // A released session ends the attempt here, and finally then sends
                    // onDisconnected because connected is still false.
                    if (sessionImpl.isReleased()) {
                        return;
                    }
                    CallbackHolder holder = (CallbackHolder) controller.holder;
                    Assertions.checkNotNull(holder);
                    IBinder binder = ((ControllerProxy) holder.callback).asBinder();
                    ConnectionResult result = sessionImpl.onConnect(controller);
                    // A repeated connection request is only logged; the controller is added again
                    // with the new commands.
                    if (registry.isConnected(controller)) {
                        Logs.warn("MediaSessionStub", "Controller " + controller + " has sent connection request multiple times");
                    }
                    registry.addController(binder, controller, result.sessionCommands, result.playerCommands);
                    StateTracker sequencer = registry.getSequencer(controller);
                    // Without a sequencer the request is dropped, and the finally block
                    // disconnects the caller.
                    if (sequencer == null) {
                        Logs.warn("MediaSessionStub", "Ignoring connection request from unknown controller info");
                        return;
                    }
                    Session player = sessionImpl.player;
                    PlayerSnapshot snapshot = stub.snapshot(player.currentState());
                    MediaSession.Token token =
                            (MediaSession.Token) ((TokenHolder) sessionImpl.legacyStub.sessionCompat.impl).token.value;
                    ImmutableList customLayout = result.layout;
                    // A null layout or null buttons in the connect result fall back to the
                    // session's defaults.
                    ImmutableList layout = customLayout == null ? sessionImpl.defaultLayout : customLayout;
                    ImmutableList customButtons = result.buttons;
                    ImmutableList buttons = customButtons == null ? sessionImpl.defaultButtons : customButtons;
                    ImmutableSet extraButtons = sessionImpl.extraButtons;
                    SessionCommands sessionCommands = result.sessionCommands;
                    Player.Commands playerCommands = result.playerCommands;
                    Player.Commands availableCommands = player.availableCommands();
                    SessionState state = sessionImpl.state.current;
                    // The state extras are copied into a new Bundle for the connection state.
                    Bundle extras = new Bundle(state.extras);
                    ConnectionState connectionState = new ConnectionState(stub, layout, buttons, extraButtons,
                            sessionCommands, playerCommands, availableCommands, extras, sessionImpl.sessionExtras,
                            snapshot, token);
                    // Release is checked once more after the state is built, just before the
                    // controller is told it connected.
                    if (sessionImpl.isReleased()) {
                        return;
                    }
                    try {
                        // The connected callback carries the next sequence number and a bundle
                        // shaped for the controller's version; a RemoteException leaves connected
                        // false.
                        int sequence = sequencer.nextSequence();
                        Bundle connectionBundle = connectionState.toBundle(controller.version);
                        ((ControllerProxy) caller).onConnected(sequence, connectionBundle);
                        connected = true;
                    } catch (RemoteException ignored) {
                    }
                    if (connected && (!sessionImpl.hasNotificationController || !SessionImpl.isTrustedController(controller))) {
                        sessionImpl.callback.getClass();
                    }
                } finally {
                    // A controller whose connection did not complete is told that it was disconnected
                    if (!connected) {
                        // A RemoteException from the disconnect notice is ignored.
                        try {
                            ((ControllerProxy) caller).onDisconnected();
                        } catch (RemoteException ignored) {
                        }
                    }
                }
                return;
            }
            case 4: {
                ValueConsumer consumer = (ValueConsumer) this.third;
                ListenableFuture future = (ListenableFuture) this.fourth;
                boolean released = ((SessionImpl) this.first).isReleased();
                SettableFuture result = (SettableFuture) this.second;
                // The result future completes with null both when the session is released and when
                // the consumer succeeds; only a Throwable from the consumer becomes its exception.
                if (released) {
                    result.set(null);
                } else {
                    try {
                        consumer.accept(future);
                        result.set(null);
                    } catch (Throwable e) {
                        result.setException(e);
                    }
                }
                return;
            }
            case 5: {
                SessionImpl sessionImpl = (SessionImpl) this.first;
                // The controller task runs with the session's player only while the session is
                // unreleased; otherwise nothing happens.
                if (!sessionImpl.isReleased()) {
                    Session player = sessionImpl.player;
                    ((ControllerTask) this.second).apply(player, (ControllerEntry) this.third, (List) this.fourth);
                }
                return;
            }
            case 6: {
                String url = (String) this.second;
                String name = (String) this.third;
                String value = (String) this.fourth;
                OpenVPNActivity activity = (OpenVPNActivity) this.first;
                // This is blocking HTTP I/O, so the branch has to run off the main thread.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // Only status 200 is read: the body becomes configText, and the name and value
                    // go to a type 8 VpnConfigTask on the UI thread. Any other code shows a toast
                    // that includes the code.
                    if (connection.getResponseCode() == 200) {
                        activity.configText = OpenVPNActivity.readStream(connection.getInputStream());
                        activity.runOnUiThread(new VpnConfigTask(activity, name, value, 8));
                    } else {
                        Toasty.makeText(activity, Boolean.TRUE,
                                "Failed to download file. Response code: " + connection.getResponseCode(), 0);
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception, a malformed URL included, shows a generic error toast.
                    Toasty.makeText(activity, Boolean.TRUE, "Error fetching OVPN file", 0);
                }
                return;
            }
            default: {
                List schedulers = (List) this.first;
                // Every scheduler first cancels the work spec by its id, then all of them are
                // asked to schedule from the database with the given configuration.
                for (Scheduler scheduler : (List<Scheduler>) schedulers) {
                    scheduler.cancel(((WorkGenerationalId) this.second).getWorkSpecId());
                }
                Schedulers.schedule((androidx.work.Configuration) this.third, (WorkDatabase) this.fourth, schedulers);
                return;
            }
        }
    }
}
