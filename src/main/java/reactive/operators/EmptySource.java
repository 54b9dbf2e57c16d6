package reactive.operators;

import reactive.Observer;

import reactive.Source;

import disposal.EmptyDisposable;

public final class EmptySource extends Source {

    public static final EmptySource INSTANCE_EMPTY = new EmptySource();

    @Override
    public void subscribeActual(Observer o) {
        // Completes on subscribe with a no-op disposable and emits no items.
        o.onSubscribe(EmptyDisposable.INSTANCE);
        o.onComplete();
    }
}
