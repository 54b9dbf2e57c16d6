package reactive.operators;

import scheduling.Scheduler;

import concurrent.Callable;

import reactive.Observer;

import reactive.Source;

import disposables.ArbiterDisposable;

import functions.Action;

import core.SchedulerHelper;

import download.DownloadHelper;

import imaging.BitmapDecoder;

public final class DeferredSource extends Source {

    public final Object payload;
    public final int kind;

    public DeferredSource(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // kind decides how payload is cast: 0 is an array of sources, 1 an Action, 2 a Callable,
        // any other value a MapSource.
        switch (kind) {
            case 0: {
                ConcatArraySubscriber parent = new ConcatArraySubscriber(observer, (Source[]) payload);
                // The downstream gets the arbiter before any source is subscribed, so it can
                // dispose before or during the concatenation.
                observer.onSubscribe(parent.arbiter);
                parent.drain();
                return;
            }
            case 1: {
                Scheduler scheduler = SchedulerHelper.computation;
                ArbiterDisposable d = new ArbiterDisposable(scheduler);
                observer.onSubscribe(d);

                // The action runs on the subscribing thread. Disposing during the run cannot stop
                // it; it only suppresses the terminal signal that follows.
                try {
                    ((Action) payload).run();
                } catch (Throwable ex) {
                    BitmapDecoder.reportError(ex);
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
                Scheduler scheduler = SchedulerHelper.computation;
                ArbiterDisposable d = new ArbiterDisposable(scheduler);
                observer.onSubscribe(d);

                // The Callable's return value is discarded; only success or failure reaches the
                // observer.
                try {
                    ((Callable) payload).call();
                } catch (Throwable ex) {
                    BitmapDecoder.reportError(ex);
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
