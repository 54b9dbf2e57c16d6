package reactive.operators;

import reactive.Observer;

import reactive.Source;

import functions.Action;

import app.util.functional.ValueConsumer;

/**
 * Wraps source so that errors go through mapper and completion runs onFinally, both inside a kind
 * 0 ObserverWrapper.
 */
public final class MapSource extends Source {

    public final Source source;
    public final ValueConsumer mapper;
    public final Action onFinally;

    public MapSource(Source source, ValueConsumer mapper, Action onFinally) {
        this.source = source;
        this.mapper = mapper;
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(Observer actual) {
        // Each subscription gets a new wrapper, so subscribers share no state.
        ObserverWrapper parent = new ObserverWrapper(this, actual);
        source.subscribe(parent);
    }
}
