/*
 * Holds a parsed splice_insert: the program splice time as read, its playback position in
 * microseconds from the adjuster, and the component list.
 */
package media.scte35;

import java.util.Collections;
import java.util.List;

public final class SpliceInsertCommand extends AbstractSpliceCommand {
    public final long programSplicePts;
    public final long programSplicePlaybackPositionUs;
    public final List components;

    public SpliceInsertCommand(List components,
                               long programSplicePts,
                               long programSplicePlaybackPositionUs) {
        this.programSplicePts = programSplicePts;
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        // The list is wrapped, not copied, so later changes to the passed list show through, and a
        // null list throws here.
        this.components = Collections.unmodifiableList(components);
    }

    @Override
    public final String toString() {
        // The component list is left out of the text.
        return "SCTE-35 SpliceInsertCommand { programSplicePts=" + programSplicePts
                + ", programSplicePlaybackPositionUs= " + programSplicePlaybackPositionUs
                + " }";
    }
}
