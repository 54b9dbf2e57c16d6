/*
 * Completable that completes as soon as it is subscribed, handing over a disposable that does
 * nothing. INSTANCE_EMPTY can be shared because the class keeps no state.
 */
package reactive.operators;

import io.reactivex.rxjava3.core.CompletableObserver;

import io.reactivex.rxjava3.core.Completable;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

public final class EmptySource extends Completable {

    public static final EmptySource INSTANCE_EMPTY = new EmptySource();

    @Override
    public void subscribeActual(CompletableObserver o) {
        o.onSubscribe(EmptyDisposable.INSTANCE);
        o.onComplete();
    }
}
