/*
 * Completable whose subscribe behaviour is chosen by kind, with payload cast to match. Kind 0
 * concatenates a Completable array through ConcatArraySubscriber, 1 runs an Action, and 2 calls a
 * Callable and ignores its value. Any other kind subscribes a MapSource with a DownloadHelper
 * around the observer.
 */
package reactive.operators;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Action;

import download.DownloadHelper;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class DeferredSource extends Completable {

    public final Object payload;
    public final int kind;

    public DeferredSource(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        switch (kind) {
            case 0: {
                ConcatArraySubscriber parent = new ConcatArraySubscriber(observer, (Completable[]) payload);
                // Downstream gets the arbiter before draining starts, so disposing it also reaches
                // sources subscribed later.
                observer.onSubscribe(parent.arbiter);
                parent.drain();
                return;
            }
            case 1: {
                Runnable scheduler = Functions.EMPTY_RUNNABLE;
                // This disposable only records disposal. If downstream disposes while the action
                // runs, neither onError nor onComplete is sent.
                Disposable d = Disposable.fromRunnable(scheduler);
                observer.onSubscribe(d);

                try {
                    ((Action) payload).run();
                } catch (Throwable ex) {
                    // throwIfFatal rethrows fatal errors such as VirtualMachineError; ordinary
                    // ones go to onError.
                    Exceptions.throwIfFatal(ex);
                    if (!d.isDisposed()) {
                        observer.onError(ex);
                    }
                    return;
                }
                if (!d.isDisposed()) {
                    observer.onComplete();
                }
                return;
            }
            case 2: {
                // Same flow as kind 1, except that the Callable's return value is discarded.
                Runnable scheduler = Functions.EMPTY_RUNNABLE;
                Disposable d = Disposable.fromRunnable(scheduler);
                observer.onSubscribe(d);

                try {
                    ((Callable) payload).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (!d.isDisposed()) {
                        observer.onError(ex);
                    }
                    return;
                }
                if (!d.isDisposed()) {
                    observer.onComplete();
                }
                return;
            }
            default: {
                MapSource parent = (MapSource) payload;
                DownloadHelper wrapper = new DownloadHelper(17, this, observer, false);
                parent.subscribe(wrapper);
            }
        }
    }
}
