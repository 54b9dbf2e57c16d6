// Stands in for an R8-merged media3 DefaultAudioSink runnable that reports a released audio track.
package app.welmetro.listener;

import events.SinkListener;

/** Reports a released audio track to the sink listener; the stand-in does nothing when run. */
public class SinkTask implements Runnable {
    public SinkTask(int kind, SinkListener listener, Object config) {
    }

    @Override
    public void run() {
    }
}
