// Stands in for an RxJava internal observer (a completable resume/forwarding observer) merged by R8 into the app's reactive copies.
package caching;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

/** Puts the upstream into the shared disposable and passes the terminal signal on. */
public class ObjectCache implements CompletableObserver {
    public final Object parent;
    public final CompletableObserver downstream;
    public final SequentialDisposable disposable;

    public ObjectCache(int kind, Object parent, CompletableObserver downstream, SequentialDisposable disposable, boolean unused) {
        this.parent = parent;
        this.downstream = downstream;
        this.disposable = disposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable.replace(d);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
