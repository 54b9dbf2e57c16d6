// Stands in for media3's MediaCodecAudioRenderer state (a library internal).
package app.welmetro.listener;

/** Audio renderer state; only the pending skipped-silence flag is set. */
public class CodecAudioRenderer {
    public boolean hasPendingReportedSkippedSilence;
}
