/*
 * Keeps an ID3 frame of any id as raw bytes. equals and hashCode compare the id and the array
 * contents.
 */
package metadata.id3;

import java.util.Arrays;
import androidx.media3.extractor.metadata.id3.Id3Frame;

public final class BinaryFrame extends Id3Frame {

    public final byte[] data;

    public BinaryFrame(String id, byte[] data) {
        super(id);
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BinaryFrame.class != obj.getClass()) {
            return false;
        }
        BinaryFrame other = (BinaryFrame) obj;
        // id must be non-null, since both equals and hashCode call methods on it.
        if (!this.id.equals(other.id) || !Arrays.equals(this.data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same 527 seed and multiplier of 31 as ApicFrame's hash.
        int idHash = (527 + this.id.hashCode()) * 31;
        return Arrays.hashCode(this.data) + idHash;
    }
}
