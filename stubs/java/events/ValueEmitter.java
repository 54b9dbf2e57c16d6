// Stands in for an RxJava internal (MaybeFlatMapCompletable's observer) merged by R8 into the app's reactive copies.
package events;

import java.util.concurrent.atomic.AtomicReference;

import app.util.functional.ValueMapper;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/** Maps a Maybe's value to a completable and subscribes to it; an empty Maybe completes. */
public class ValueEmitter extends AtomicReference<Disposable> implements MaybeObserver<Object>, CompletableObserver, Disposable {
    public final CompletableObserver downstream;
    public final ValueMapper mapper;

    public ValueEmitter(int kind, CompletableObserver downstream, ValueMapper mapper) {
        this.downstream = downstream;
        this.mapper = mapper;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(this, d);
    }

    @Override
    public void onSuccess(Object value) {
        CompletableSource source;
        try {
            // A null mapper result is not checked in this stub, so it fails at subscribe below,
            // unlike RxJava, which passes a NullPointerException to onError.
            source = (CompletableSource) mapper.apply(value);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            onError(ex);
            return;
        }
        if (!isDisposed()) {
            source.subscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
