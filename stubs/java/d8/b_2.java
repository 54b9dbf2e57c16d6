// Stands in for a shrunk RxJava Maybe operator observer (package-private in RxJava): the parent whose inner observer forwards to its downstream.
package d8;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the inner subscription; u is the downstream MaybeObserver. */
public class b_2 extends AtomicReference<Disposable> {
    public Object u;
}
