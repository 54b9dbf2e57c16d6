/*
 * Decodes a SCTE-35 splice_info_section: a bit reader walks the 14-byte header for pts_adjustment,
 * splice_command_length and splice_command_type, then a byte reader placed after that header
 * parses the command body chosen by type. Fields the result does not keep are read and dropped
 * only to advance the reader. Splice times become playback positions through a TimestampAdjuster
 * kept between calls.
 */
package media.scte35;

import spliceinfo.InsertComponentSplice;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import valueholder.ObjectHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses one SCTE-35 splice_info_section into a Metadata holding zero or one command.
 */
public final class SpliceInfoParser extends SimpleMetadataDecoder {

    /**
     * Null until the first decode; kept so successive sections share one offset.
     */
    public TimestampAdjuster timestampAdjuster;
    /**
     * Both readers are reset over the same array; the bit reader reads the header and the byte
     * reader the command body.
     */
    public final ParsableByteArray byteReader = new ParsableByteArray();
    public final ParsableBitArray bitReader = new ParsableBitArray();

    @Override
    public final Metadata decode(MetadataInputBuffer header, ByteBuffer data) {
        // The adjuster persists across calls and is rebuilt only when missing or when header.subsampleOffsetUs
        // differs from its getTimestampOffsetUs().
        if (timestampAdjuster == null
                || header.subsampleOffsetUs != timestampAdjuster.getTimestampOffsetUs()) {
            // With timeUs 10,000,000 and subsampleOffsetUs 2,000,000 the adjuster is seeded with
            // 10,000,000 and first sees 8,000,000, so its offset becomes 2,000,000, equal to
            // subsampleOffsetUs, and the check above keeps it on the next call.
            timestampAdjuster = new TimestampAdjuster(header.timeUs);
            timestampAdjuster.adjustSampleTimestamp(header.timeUs - header.subsampleOffsetUs);
        }

        // Reading starts at index 0 of the backing array and stops at limit, so the buffer must be
        // array-backed with the section at its start.
        byte[] rawData = data.array();
        int rawDataLimit = data.limit();
        byteReader.reset(rawData, rawDataLimit);
        bitReader.reset(rawData, rawDataLimit);
        // 39 bits cover table_id through encryption_algorithm, leaving the reader at the 33-bit
        // pts_adjustment.
        bitReader.skipBits(39);
        // The mask stops the low 32 bits from sign-extending: all ones gives 4,294,967,295, and
        // with the top bit also set pts is 8,589,934,591, or 2^33 - 1.
        long pts = ((long) bitReader.readBits(1) << 32) | (bitReader.readBits(32) & 0xFFFFFFFFL);
        bitReader.skipBits(20);
        int spliceCommandLength = bitReader.readBits(12);
        int spliceCommandType = bitReader.readBits(8);
        // The header is 39 + 33 + 20 + 12 + 8 = 112 bits, so the command body starts at byte 14.
        byteReader.skipBytes(14);

        AbstractSpliceCommand command;
        switch (spliceCommandType) {
            case 0:
                command = new SpliceNullCommand();
                break;
            case 4: {
                // splice_schedule: each event becomes an ObjectHolder with its component list,
                // which stays empty when the event is cancelled or splices the whole program.
                int eventCount = byteReader.readUnsignedByte();
                ArrayList events = new ArrayList<>(eventCount);
                for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {
                    byteReader.readUnsignedInt();
                    boolean cancelled = (byteReader.readUnsignedByte() & 0x80) != 0;
                    ArrayList componentList = new ArrayList<>();
                    if (!cancelled) {
                        int flags = byteReader.readUnsignedByte();
                        boolean programSpliceFlag = (flags & 0x40) != 0;
                        boolean durationFlag = (flags & 0x20) != 0;
                        if (programSpliceFlag) {
                            byteReader.readUnsignedInt();
                        }
                        if (!programSpliceFlag) {
                            int componentCount = byteReader.readUnsignedByte();
                            componentList = new ArrayList<>(componentCount);
                            for (int componentIndex = 0; componentIndex < componentCount; componentIndex++) {
                                byteReader.readUnsignedByte();
                                byteReader.readUnsignedInt();
                                componentList.add(new spliceinfo.ScheduleComponentSplice(26));
                            }
                        }
                        if (durationFlag) {
                            // break_duration spans 5 bytes, read as one byte and one int.
                            byteReader.readUnsignedByte();
                            byteReader.readUnsignedInt();
                        }
                        // unique_program_id, avail_num and avails_expected close each event.
                        byteReader.readUnsignedShort();
                        byteReader.readUnsignedByte();
                        byteReader.readUnsignedByte();
                    }
                    ObjectHolder event = new ObjectHolder();
                    event.t = Collections.unmodifiableList(componentList);
                    events.add(event);
                }
                command = new SpliceScheduleCommand(events);
                break;
            }
            case 5: {
                // splice_insert: splice_event_id is dropped and only the cancel bit of the next
                // byte is used.
                byteReader.readUnsignedInt();
                boolean cancelled = (byteReader.readUnsignedByte() & 0x80) != 0;
                List components = Collections.EMPTY_LIST;
                long programSplicePts;
                if (!cancelled) {
                    int flags = byteReader.readUnsignedByte();
                    boolean programSpliceFlag = (flags & 0x40) != 0;
                    boolean durationFlag = (flags & 0x20) != 0;
                    boolean immediateFlag = (flags & 0x10) != 0;
                    // A program time is read only when program_splice_flag is set and
                    // splice_immediate_flag is clear; otherwise Long.MIN_VALUE + 1 marks it as
                    // absent.
                    programSplicePts = programSpliceFlag && !immediateFlag
                            ? PtsSpliceCommand.parseSpliceTime(pts, byteReader)
                            : -9223372036854775807L;
                    if (!programSpliceFlag) {
                        int componentCount = byteReader.readUnsignedByte();
                        ArrayList componentList = new ArrayList<>(componentCount);
                        for (int componentIndex = 0; componentIndex < componentCount; componentIndex++) {
                            byteReader.readUnsignedByte();
                            // Each component has a tag byte, then a splice time unless the splice
                            // is immediate.
                            long componentSplicePts = !immediateFlag
                                    ? PtsSpliceCommand.parseSpliceTime(pts, byteReader)
                                    : -9223372036854775807L;
                            timestampAdjuster.adjustTsTimestamp(componentSplicePts);
                            componentList.add(new InsertComponentSplice());
                        }
                        components = componentList;
                    }
                    if (durationFlag) {
                        byteReader.readUnsignedByte();
                        byteReader.readUnsignedInt();
                    }
                    byteReader.readUnsignedShort();
                    byteReader.readUnsignedByte();
                    byteReader.readUnsignedByte();
                } else {
                    programSplicePts = -9223372036854775807L;
                }
                // Converts the program time with the adjuster's offset; a cancelled or immediate
                // splice passes Long.MIN_VALUE + 1 here.
                long playbackPositionUs = timestampAdjuster.adjustTsTimestamp(programSplicePts);
                command = new SpliceInsertCommand(components, programSplicePts, playbackPositionUs);
                break;
            }
            case 6: {
                long splicePts = PtsSpliceCommand.parseSpliceTime(pts, byteReader);
                long playbackPositionUs = timestampAdjuster.adjustTsTimestamp(splicePts);
                command = new PtsSpliceCommand(splicePts, playbackPositionUs, 1);
                break;
            }
            case 255: {
                long identifier = byteReader.readUnsignedInt();
                // private_command: the rest of splice_command_length after the identifier is
                // private data; with length 10 and limit 20, privateLength 6 exceeds 20 - 18 = 2
                // and no command results, and a length below 4 gives a negative size and the same
                // result.
                int privateLength = spliceCommandLength - 4;
                // The private bytes start after the 14-byte header and the 4-byte identifier.
                if (privateLength < 0 || privateLength > rawDataLimit - 18) {
                    command = null;
                    break;
                }
                // The private bytes are copied into a discarded array only to move past them.
                byteReader.readBytes(new byte[privateLength], 0, privateLength);
                command = new PtsSpliceCommand(identifier, pts, 0);
                break;
            }
            // Any other command type yields no entry.
            default:
                command = null;
                break;
        }

        // Unsupported or malformed input gives an empty Metadata, never null.
        if (command == null) {
            return new Metadata(new Metadata.Entry[0]);
        }
        return new Metadata(new Metadata.Entry[]{command});
    }

}
