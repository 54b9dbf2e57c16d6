// Stands in for media3's CuesWithTiming (a library internal here).
package text;

import support.CueList;

/** Cues with their start time and duration. */
public class TimedCues {
    public CueList cues;
    public long startTimeUs;
    public long durationUs;
}
