/*
 * Subscribes to an array of Completables one at a time and completes downstream after the last
 * one. The first error goes straight to downstream, and later sources are never subscribed. The
 * inherited AtomicInteger counts pending drain requests, and the SequentialDisposable holds the
 * current source's disposable.
 */
package reactive.operators;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConcatArraySubscriber extends AtomicInteger implements CompletableObserver {

    public final CompletableObserver downstream;
    public final Completable[] sources;
    public final SequentialDisposable arbiter;
    public int index;

    public ConcatArraySubscriber(CompletableObserver downstream, Completable[] sources) {
        this.downstream = downstream;
        this.sources = sources;
        arbiter = new SequentialDisposable();
    }

    // Subscribes to the sources one after another; only the first caller runs the loop.
    public void drain() {
        if (arbiter.isDisposed()) {
            return;
        }
        // A nonzero count means another call is already looping; the increment tells it to take
        // one more turn instead of recursing.
        if (getAndIncrement() != 0) {
            return;
        }

        while (!arbiter.isDisposed()) {
            int i = index;
            index = i + 1;
            // With an empty array, the first pass completes downstream at once.
            if (i == sources.length) {
                downstream.onComplete();
                return;
            }
            sources[i].subscribe(this);
            // A source that completed synchronously has already raised the count, so the loop
            // continues. Zero means the source is still running, and its onComplete will call
            // drain again.
            if (decrementAndGet() == 0) {
                break;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(arbiter, d);
    }

    @Override
    public void onComplete() {
        drain();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
