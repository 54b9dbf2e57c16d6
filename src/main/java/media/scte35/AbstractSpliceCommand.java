/*
 * Base for SCTE-35 splice commands carried as media3 metadata entries: each wraps no other
 * metadata format, adds nothing to MediaMetadata, and prints its subclass name.
 */
package media.scte35;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public abstract class AbstractSpliceCommand implements Metadata.Entry {

    @Override
    public final Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
        // Do nothing.
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
