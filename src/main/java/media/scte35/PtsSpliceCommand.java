package media.scte35;

import androidx.media3.common.util.ParsableByteArray;

/**
 * A command holding two 33-bit-clock values. Kind 1 is time_signal (type 6): value is the splice
 * pts and positionUs its playback position. Kind 0 is private_command (type 255): value is the
 * identifier and positionUs the section's pts_adjustment.
 */
public final class PtsSpliceCommand extends AbstractSpliceCommand {
    public final long value;
    public final long positionUs;
    public final int kind;

    public PtsSpliceCommand(long value, long positionUs, int kind) {
        this.value = value;
        this.positionUs = positionUs;
        this.kind = kind;
    }

    /**
     * Reads a splice_time(). Without time_specified_flag (0x80) it returns the
     * -9223372036854775807L sentinel; otherwise the 33-bit pts_time plus ptsAdjustment, wrapped
     * to 33 bits.
     */
    public static long parseSpliceTime(long ptsAdjustment, ParsableByteArray data) {
        long firstByte = data.readUnsignedByte();
        long ptsTime = -9223372036854775807L;
        if ((firstByte & 0x80) != 0) {
            ptsTime = (firstByte & 0x01) << 32 | data.readUnsignedInt();
            ptsTime += ptsAdjustment;
            ptsTime &= 0x1FFFFFFFFL;
        }
        return ptsTime;
    }

    @Override
    public final String toString() {
        return kind == 1
                ? "SCTE-35 TimeSignalCommand { ptsTime=" + value + ", playbackPositionUs= " + positionUs + " }"
                : "SCTE-35 PrivateCommand { ptsAdjustment=" + positionUs + ", identifier= " + value + " }";
    }
}
