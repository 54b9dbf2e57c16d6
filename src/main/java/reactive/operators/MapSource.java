/*
 * Completable that wraps another and subscribes it through a kind 0 ObserverWrapper. That wrapper
 * passes any error to mapper before forwarding it. It runs onFinally before forwarding completion
 * and sends a failure of onFinally as an error instead.
 */
package reactive.operators;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.functions.Action;

import app.util.functional.ValueConsumer;

public final class MapSource extends Completable {

    public final Completable source;
    public final ValueConsumer mapper;
    public final Action onFinally;

    public MapSource(Completable source, ValueConsumer mapper, Action onFinally) {
        this.source = source;
        this.mapper = mapper;
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(CompletableObserver actual) {
        ObserverWrapper parent = new ObserverWrapper(this, actual);
        source.subscribe(parent);
    }
}
