/*
 * Holds an ID3 attached-picture frame with id "APIC": its MIME type, description, picture type and
 * raw image bytes. It hands the bytes and picture type to media3's metadata builder as artwork.
 * equals and hashCode cover all four fields, and compare the bytes by array content, so two frames
 * parsed from identical data are equal.
 */
package metadata.id3;

import java.util.Arrays;
import java.util.Objects;

import androidx.media3.common.MediaMetadata;
import androidx.media3.extractor.metadata.id3.Id3Frame;

public final class ApicFrame extends Id3Frame {

    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder writer) {
        // The builder uses pictureType to decide whether this picture replaces artwork already
        // set.
        writer.maybeSetArtworkData(this.pictureData, this.pictureType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ApicFrame.class != obj.getClass()) {
            return false;
        }
        ApicFrame other = (ApicFrame) obj;
        if (this.pictureType != other.pictureType || !Objects.equals(this.mimeType, other.mimeType) || !Objects.equals(this.description, other.description) || !Arrays.equals(this.pictureData, other.pictureData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with 17 * 31 = 527 and folds each field in with a multiplier of 31; a
        // null string contributes 0.
        int result = (this.pictureType + 527) * 31;
        String mimeType = this.mimeType;
        int mimeTypeHash = mimeType != null ? mimeType.hashCode() : 0;
        result = (result + mimeTypeHash) * 31;
        String description = this.description;
        int descriptionHash = description != null ? description.hashCode() : 0;
        result = (result + descriptionHash) * 31;
        return Arrays.hashCode(this.pictureData) + result;
    }

    @Override
    public final String toString() {
        // The picture bytes and picture type are left out, so logging a frame stays short.
        return this.id + ": mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
