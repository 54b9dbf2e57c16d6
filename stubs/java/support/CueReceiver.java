// Stands in for a media3 text internal: receives timed cues.
package support;

import text.TimedCues;

/** Receives timed cues. */
public interface CueReceiver {
    void receive(TimedCues cues);
}
