/*
 * Sits between an upstream source and a downstream observer and also serves as the downstream's
 * Disposable. The kind fixed at construction picks the behaviour of every callback and the types
 * that downstream and parent are cast to. onSubscribe accepts only the first upstream disposable.
 * Later, DisposableHelper.DISPOSED in upstream marks that signals must be dropped or sent to
 * RxJavaPlugins.
 */
package reactive.operators;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.MaybeObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import events.TrackRowHolder;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.exceptions.CompositeException;

import app.util.functional.ValueMapper;

import java.util.Objects;

import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * One wrapper with three roles chosen by kind. 0 wraps an CompletableObserver for a MapSource, 1 maps a
 * single success through a ValueMapper, and any other value runs a TrackRowHolder's callbacks
 * around a MaybeObserver.
 */
public final class ObserverWrapper implements CompletableObserver, Disposable, MaybeObserver {

    /**
     * Cast to CompletableObserver for kind 0 and to MaybeObserver for every other kind.
     */
    public final Object downstream;
    /**
     * A MapSource for kind 0, a ValueMapper for kind 1, and a TrackRowHolder otherwise.
     */
    public final Object parent;
    public final int kind;
    /**
     * Null until onSubscribe accepts a disposable; DisposableHelper.DISPOSED afterwards means
     * later signals must not reach downstream.
     */
    public Disposable upstream;

    /**
     * Used for kind 1 and the default kind; kind 0 uses the constructor that takes a MapSource.
     */
    public ObserverWrapper(MaybeObserver actual, Object source, int kind) {
        this.kind = kind;
        this.downstream = actual;
        this.parent = source;
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            case 0: {
                CompletableObserver actual = (CompletableObserver) downstream;
                MapSource parent = (MapSource) this.parent;
                try {
                    // If this guarded step throws, the new upstream is disposed. Downstream still
                    // gets onSubscribe with an empty disposable before onError, as the observer
                    // protocol requires.
                    parent.getClass();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    d.dispose();
                    upstream = DisposableHelper.DISPOSED;
                    actual.onSubscribe(EmptyDisposable.INSTANCE);
                    actual.onError(ex);
                    return;
                }
                // validate accepts d only while upstream is still null. A second onSubscribe has
                // its disposable disposed and is reported as a protocol violation.
                if (DisposableHelper.validate(upstream, d)) {
                    upstream = d;
                    actual.onSubscribe(this);
                }
                return;
            }
            case 1: {
                if (DisposableHelper.validate(upstream, d)) {
                    upstream = d;
                    ((MaybeObserver) downstream).onSubscribe(this);
                }
                return;
            }
            default: {
                MaybeObserver actual = (MaybeObserver) downstream;
                TrackRowHolder parent = (TrackRowHolder) this.parent;
                if (DisposableHelper.validate(upstream, d)) {
                    try {
                        parent.getClass();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        d.dispose();
                        upstream = DisposableHelper.DISPOSED;
                        actual.onSubscribe(EmptyDisposable.INSTANCE);
                        actual.onError(ex);
                        return;
                    }
                    upstream = d;
                    actual.onSubscribe(this);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper disposed;
        switch (kind) {
            case 0: {
                CompletableObserver actual = (CompletableObserver) downstream;
                MapSource parent = (MapSource) this.parent;
                disposed = DisposableHelper.DISPOSED;
                // An error arriving after the wrapper was marked disposed cannot reach downstream,
                // so it goes to the global RxJavaPlugins handler.
                if (upstream == disposed) {
                    RxJavaPlugins.onError(e);
                    return;
                }
                try {
                    // The MapSource's mapper sees each delivered error first. If the mapper also
                    // throws, downstream receives a CompositeException holding both.
                    parent.mapper.accept(e);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    e = new CompositeException(e, ex);
                }
                actual.onError(e);
                try {
                    parent.getClass();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
                return;
            }
            case 1: {
                ((MaybeObserver) downstream).onError(e);
                return;
            }
            default: {
                // Default kind: after a terminal signal or dispose, a late error is undeliverable;
                // otherwise handleError runs the error consumer.
                disposed = DisposableHelper.DISPOSED;
                if (upstream == disposed) {
                    RxJavaPlugins.onError(e);
                } else {
                    handleError(e);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        switch (kind) {
            case 1: {
                MaybeObserver actual = (MaybeObserver) downstream;
                Object result;
                try {
                    // The mapper's value replaces the upstream one. A null result becomes a
                    // NullPointerException delivered through onError, and onSuccess is then not
                    // called.
                    result = ((ValueMapper) parent).apply(t);
                    Objects.requireNonNull(result, "The mapper returned a null item");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    actual.onError(ex);
                    return;
                }
                actual.onSuccess(result);
                return;
            }
            default: {
                MaybeObserver actual = (MaybeObserver) downstream;
                DisposableHelper disposed = DisposableHelper.DISPOSED;
                Disposable d = upstream;
                if (d != disposed) {
                    TrackRowHolder parent = (TrackRowHolder) this.parent;
                    try {
                        // The TrackRowHolder's success consumer runs before downstream sees the
                        // value. If it throws, downstream gets onError and never onSuccess.
                        parent.onSuccessEvent.accept(t);
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        handleError(ex);
                        return;
                    }
                    // Marking disposed before emitting makes any signal arriving afterwards be
                    // ignored or sent to RxJavaPlugins.
                    upstream = disposed;
                    actual.onSuccess(t);
                    runFinally();
                }
            }
        }
    }

    /**
     * Runs after each default-kind terminal signal. Downstream has already terminated by then, so
     * a failure here goes to RxJavaPlugins.
     */
    public void runFinally() {
        try {
            ((TrackRowHolder) this.parent).getClass();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    /**
     * Shared error path for the default kind. The error consumer runs first and its own failure is
     * folded into a CompositeException; then the wrapper marks itself disposed and notifies
     * downstream.
     */
    public void handleError(Throwable e) {
        try {
            ((TrackRowHolder) this.parent).errorConsumer.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            e = new CompositeException(e, ex);
        }
        upstream = DisposableHelper.DISPOSED;
        ((MaybeObserver) downstream).onError(e);
        runFinally();
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0: {
                CompletableObserver actual = (CompletableObserver) downstream;
                MapSource parent = (MapSource) this.parent;
                DisposableHelper disposed = DisposableHelper.DISPOSED;
                Disposable d = upstream;
                // Kind 0 ignores completion once upstream has been marked disposed.
                if (d == disposed) {
                    return;
                }
                try {
                    // onFinally runs before downstream completes; if it throws, downstream gets
                    // onError instead of onComplete.
                    parent.onFinally.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    actual.onError(ex);
                    return;
                }
                actual.onComplete();
                try {
                    parent.getClass();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
                return;
            }
            case 1: {
                ((MaybeObserver) downstream).onComplete();
                return;
            }
            default: {
                Disposable d = upstream;
                DisposableHelper disposed = DisposableHelper.DISPOSED;
                if (d != disposed) {
                    TrackRowHolder parent = (TrackRowHolder) this.parent;
                    try {
                        parent.getClass();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        handleError(ex);
                        return;
                    }
                    upstream = disposed;
                    ((MaybeObserver) downstream).onComplete();
                    runFinally();
                }
            }
        }
    }

    @Override
    public void dispose() {
        switch (kind) {
            case 0: {
                try {
                    ((MapSource) parent).getClass();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                }
                // Kind 0 disposes upstream but leaves the field unchanged, so a signal arriving
                // later is still forwarded.
                upstream.dispose();
                return;
            }
            case 1: {
                // Kind 1 swaps in the marker before disposing the old upstream, so isDisposed
                // reports true from then on.
                Disposable d = upstream;
                upstream = DisposableHelper.DISPOSED;
                d.dispose();
                return;
            }
            default: {
                try {
                    ((TrackRowHolder) parent).getClass();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }
                upstream.dispose();
                // The default kind marks itself disposed afterwards, so a later success or
                // completion is dropped and a later error goes to RxJavaPlugins.
                upstream = DisposableHelper.DISPOSED;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        // Delegates to the current upstream, so onSubscribe must have set it first.
        return upstream.isDisposed();
    }

    /**
     * Kind 0 constructor, used by MapSource.
     */
    public ObserverWrapper(MapSource parent, CompletableObserver downstream) {
        this.kind = 0;
        this.parent = parent;
        this.downstream = downstream;
    }
}
