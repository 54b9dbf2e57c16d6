// Stands in for media3's DecoderAudioSink listener state in DecoderAudioRenderer (a library internal).
package app.welmetro.listener;

/** Audio renderer state; only the silence-skipped flag is set. */
public class AudioDecoderRenderer {
    public boolean silenceSkipped;
}
