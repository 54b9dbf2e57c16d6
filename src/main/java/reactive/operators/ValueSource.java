/*
 * Completable that, depending on kind, subscribes a MapSource payload through an ObjectCache or
 * subscribes to a MaybeSource payload through a ValueEmitter built with mapper.
 */
package reactive.operators;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.core.MaybeSource;

import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import app.util.functional.ValueMapper;

import events.ValueEmitter;

import caching.ObjectCache;

public final class ValueSource extends Completable {

    public final Object payload;
    public final ValueMapper mapper;
    public final int kind;

    public ValueSource(Object payload, ValueMapper mapper, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver o) {
        // Kind 0 subscribes a MapSource payload through an ObjectCache. Any other kind treats
        // payload as a MaybeSource and emits through a ValueEmitter using mapper.
        switch (kind) {
            case 0: {
                SequentialDisposable d = new SequentialDisposable();
                // Downstream receives the SequentialDisposable before the MapSource is subscribed,
                // and the same instance goes to the ObjectCache.
                o.onSubscribe(d);
                ObjectCache cache = new ObjectCache(21, this, o, d, false);
                MapSource parent = (MapSource) payload;
                parent.subscribe(cache);
                return;
            }
            default: {
                ValueEmitter emitter = new ValueEmitter(0, o, mapper);
                // The emitter is given to downstream as its disposable before the MaybeSource is
                // subscribed; mapper is used only on this path.
                o.onSubscribe(emitter);
                ((MaybeSource) payload).subscribe(emitter);
            }
        }
    }
}
