/*
 * Routes many single-method callback interfaces through one class, where the integer kind fixed at
 * construction picks which branch each interface method runs. Every constructor only stores a kind
 * and ignores its other arguments. The methods share no state besides kind. Most methods switch on
 * kind and treat the incoming object as a different type per branch, so a caller must pair each
 * kind with matching argument types or get a ClassCastException. A static helper turns bitmap
 * decoding failures into a single ImageDecoderException type.
 */
package app.core;

import remote.SessionTask;
import remote.RequestContext;
import remote.StatusResult;
import remote.Transformer;
import remote.ReplyTask;
import remote.RequestHandler;
import remote.Session;

import settings.Config;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import utils.FileUtils;
import androidx.media3.datasource.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.image.ImageDecoderException;

/**
 * Implements several callback interfaces; the behaviour is chosen by {@link #kind}.
 */
public final class DispatchAdapter implements transform.Converter, callbacks.Listener, tasks.Action, resources.Releasable, lifecycle.Callback, factories.Creator, SessionTask, ReplyTask, RequestHandler {
    /**
     * Set once and never changed; in each switch, a value without its own case falls to that
     * method's default branch.
     */
    public final int kind;

    public DispatchAdapter(int i) {
        this.kind = i;
    }

    /**
     * Only i is kept; obj and obj2 are not stored.
     */
    public DispatchAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
    }

    /**
     * Both failure types become ImageDecoderException, so callers catch one checked type; a parser
     * failure keeps its cause and reports both sizes, e.g. a 1024-byte array with inputLength 800
     * names both numbers in the message.
     */
    public static Bitmap decodeBitmap(int inputLength, byte[] data) throws ImageDecoderException {
        try {
            return BitmapUtil.decode(data, inputLength, null, -1);
        } catch (ParserException cause) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + inputLength + ")", cause);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    @Override
    public void accept(Object obj) {
        // Kinds 18, 20 and every unlisted kind, such as 0 or 23, take the same
        // refresh-then-invalidate path.
        switch (this.kind) {
            case 3:
                ((lifecycle.Task) obj).execute();
                return;
            case 7:
                FileUtils.delete((File) obj);
                return;
            case 16:
                ((Session) obj).start();
                return;
            case 17:
                ((Session) obj).stop();
                return;
            case 18:
                Session session = (Session) obj;
                session.refresh();
                // The owner is invalidated only after refresh has run on the session.
                session.owner.invalidate();
                return;
            case 19:
                ((Session) obj).pause();
                return;
            case 20:
            default:
                Session session2 = (Session) obj;
                session2.refresh();
                session2.owner.invalidate();
                return;
            case 21:
                ((Session) obj).resume();
                return;
            case 22:
                ((Session) obj).reset();
                return;
            case 24:
                ((Session) obj).open();
                return;
            case 25:
                ((Session) obj).close();
                return;
        }
    }

    /**
     * Kind 0 snapshots the source entries, kind 2 returns the same array after a type check, and
     * every other kind maps a batch's config items.
     */
    @Override
    public Object convert(Object t) {
        switch (this.kind) {
            case 0:
                return ImmutableList.copyOf(((sources.Source) t).entries);
            case 2:
                return (byte[]) t;
            default:
                sleepTimer.Batch batch = (sleepTimer.Batch) t;
                // prepare runs before config is read from the batch.
                batch.prepare();
                Config config = batch.config;
                Transformer transformer = new Transformer(19);
                // Lists.transform gives a lazy view, and copyOf pushes each item through the
                // transformer once, so later changes to config.items do not reach the returned
                // list.
                return ImmutableList.copyOf(Lists.transform(config.items, transformer));
        }
    }

    @Override
    public void onItems(Session session, remote.Request request, List list) {
        // The request is ignored; the list goes straight to the session.
        session.setItems(list);
    }

    @Override
    public void onEvent(events.Event event) {
    }

    @Override
    public Object process(RequestContext requestContext, remote.Request request, int i) {
        // Instances built with the four-argument constructor have kind 15, so they always throw
        // here.
        switch (this.kind) {
            case 14:
            case 15:
            case 23:
                throw new ClassCastException();
            case 20:
                return requestContext.handle(request);
            default:
                requestContext.register(request);
                // getClass throws NullPointerException when listener is null, so this line acts as
                // a null check before the completed result is returned.
                requestContext.listener.getClass();
                // The future is already complete when returned; the request was only registered.
                return futures.Results.completed(new StatusResult(-6));
        }
    }

    @Override
    public void deliver(remote.Reply reply, int i) throws RemoteException {
        switch (this.kind) {
            case 11:
            case 12:
                // Kinds 11 and 12 only null-check the reply by way of getClass and send nothing.
                reply.getClass();
                return;
            default:
                // A RemoteException from send propagates to the caller.
                reply.send(i);
                return;
        }
    }

    @Override
    public Object create(dialogs.MessageDialog messageDialog) {
        // Ignores kind; every instance delegates to the same static call.
        return FirebaseInstallationsRegistrar.a(messageDialog);
    }

    @Override
    public void release() {
    }

    /**
     * All four arguments are ignored and kind is always 15.
     */
    public DispatchAdapter(String str, int i, int i2, remote.Option option) {
        this.kind = 15;
    }

    /**
     * obj is not stored.
     */
    public DispatchAdapter(Object obj, int i) {
        this.kind = i;
    }
}
