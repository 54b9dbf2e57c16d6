// Stands in for media3's MediaCodecAdapter as passed to an R8-merged configuration holder.
package app.welmetro.helpers;

/** A codec adapter. */
public interface CodecAdapter {
}
