package media.scte35;

import B7.i0_2;

import W0.I_2;

import f4.h_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o0.J_2;

import r0.r_2;
import r0.w_2;

/**
 * Parses one SCTE-35 splice_info_section into a J_2 holding zero or one command.
 */
public final class SpliceInfoParser extends t2.f_2 {

    public w_2 timestampAdjuster;
    public final r_2 byteReader = new r_2();
    public final I_2 bitReader = new I_2();

    @Override
    public final J_2 l(f1.a_2 header, ByteBuffer data) {
        // The adjuster persists across calls and is rebuilt only when missing or when header.B
        // differs from its e().
        if (timestampAdjuster == null
                || header.B != timestampAdjuster.e()) {
            timestampAdjuster = new w_2(header.x);
            timestampAdjuster.a(header.x - header.B);
        }

        // array() works only for a buffer with an accessible backing array.
        byte[] rawData = data.array();
        int rawDataLimit = data.limit();
        byteReader.F(rawDataLimit, rawData);
        bitReader.o(rawDataLimit, rawData);
        // 39 bits: table_id 8, section flags and section_length 16, protocol_version 8, encryption
        // flag and algorithm 7, up to pts_adjustment.
        bitReader.t(39);
        // pts_adjustment is 33 bits, with the top bit placed above a 32-bit read. Example: 1 and
        // 0x00000010 give 0x100000010.
        long pts = ((long) bitReader.i(1) << 32) | bitReader.i(32);
        // cw_index (8 bits) and tier (12 bits) come before splice_command_length.
        bitReader.t(20);
        int spliceCommandLength = bitReader.i(12);
        int spliceCommandType = bitReader.i(8);
        // 39 + 33 + 20 + 12 + 8 = 112 bits = 14 bytes, so the byte reader starts just past
        // splice_command_type.
        byteReader.I(14);

        AbstractSpliceCommand command;
        switch (spliceCommandType) {
            // Type 0 is splice_null, which has no body.
            case 0:
                command = new SpliceNullCommand();
                break;
            case 4: {
                // Every splice_schedule field is read in order to keep the reader aligned, but
                // each event keeps only componentList.
                int eventCount = byteReader.v();
                ArrayList events = new ArrayList<>(eventCount);
                for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {
                    byteReader.x();
                    // With splice_event_cancel_indicator (0x80) set, the rest of the event is
                    // absent.
                    boolean cancelled = (byteReader.v() & 0x80) != 0;
                    ArrayList componentList = new ArrayList<>();
                    if (!cancelled) {
                        int flags = byteReader.v();
                        boolean programSpliceFlag = (flags & 0x40) != 0;
                        boolean durationFlag = (flags & 0x20) != 0;
                        // program_splice_flag picks one program-wide time; without it a
                        // per-component list follows.
                        if (programSpliceFlag) {
                            byteReader.x();
                        }
                        if (!programSpliceFlag) {
                            int componentCount = byteReader.v();
                            componentList = new ArrayList<>(componentCount);
                            for (int componentIndex = 0; componentIndex < componentCount; componentIndex++) {
                                byteReader.v();
                                byteReader.x();
                                componentList.add(new I3.e_2(26));
                            }
                        }
                        if (durationFlag) {
                            byteReader.v();
                            byteReader.x();
                        }
                        // unique_program_id, avail_num and avails_expected follow every
                        // uncancelled event.
                        byteReader.B();
                        byteReader.v();
                        byteReader.v();
                    }
                    h_2 event = new h_2();
                    event.t = Collections.unmodifiableList(componentList);
                    events.add(event);
                }
                command = new SpliceScheduleCommand(events);
                break;
            }
            case 5: {
                byteReader.x();
                boolean cancelled = (byteReader.v() & 0x80) != 0;
                // A cancelled insert keeps this empty list and the sentinel program time.
                List components = Collections.EMPTY_LIST;
                long programSplicePts;
                if (!cancelled) {
                    int flags = byteReader.v();
                    boolean programSpliceFlag = (flags & 0x40) != 0;
                    boolean durationFlag = (flags & 0x20) != 0;
                    boolean immediateFlag = (flags & 0x10) != 0;
                    // -9223372036854775807L marks every absent splice time in this method,
                    // including immediate splices and component-mode inserts.
                    programSplicePts = programSpliceFlag && !immediateFlag
                            ? PtsSpliceCommand.parseSpliceTime(pts, byteReader)
                            : -9223372036854775807L;
                    if (!programSpliceFlag) {
                        int componentCount = byteReader.v();
                        ArrayList componentList = new ArrayList<>(componentCount);
                        for (int componentIndex = 0; componentIndex < componentCount; componentIndex++) {
                            byteReader.v();
                            long componentSplicePts = !immediateFlag
                                    ? PtsSpliceCommand.parseSpliceTime(pts, byteReader)
                                    : -9223372036854775807L;
                            timestampAdjuster.b(componentSplicePts);
                            componentList.add(new i0_2());
                        }
                        components = componentList;
                    }
                    if (durationFlag) {
                        byteReader.v();
                        byteReader.x();
                    }
                    byteReader.B();
                    byteReader.v();
                    byteReader.v();
                } else {
                    programSplicePts = -9223372036854775807L;
                }
                long playbackPositionUs = timestampAdjuster.b(programSplicePts);
                command = new SpliceInsertCommand(components, programSplicePts, playbackPositionUs);
                break;
            }
            case 6: {
                // Type 6 (time_signal) carries only a splice_time.
                long splicePts = PtsSpliceCommand.parseSpliceTime(pts, byteReader);
                long playbackPositionUs = timestampAdjuster.b(splicePts);
                command = new PtsSpliceCommand(splicePts, playbackPositionUs, 1);
                break;
            }
            case 255: {
                // splice_command_length counts the 4-byte identifier, so 10 leaves 6 private
                // bytes.
                long identifier = byteReader.x();
                int privateLength = spliceCommandLength - 4;
                // The private bytes start after the 14-byte header and the 4-byte identifier.
                if (privateLength < 0 || privateLength > rawDataLimit - 18) {
                    // A negative length or one past the buffer drops the command. Example: limit
                    // 30 allows at most 30 - 18 = 12 private bytes.
                    command = null;
                    break;
                }
                byteReader.f(0, new byte[privateLength], privateLength);
                command = new PtsSpliceCommand(identifier, pts, 0);
                break;
            }
            // Types other than 0, 4, 5, 6 and 255 yield no command rather than an error.
            default:
                command = null;
                break;
        }

        // Unsupported or malformed input gives an empty J_2, never null.
        if (command == null) {
            return new J_2(new o0.I_2[0]);
        }
        return new J_2(new o0.I_2[]{command});
    }

}
