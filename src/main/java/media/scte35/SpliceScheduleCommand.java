package media.scte35;

import java.util.Collections;
import java.util.List;

/** Result of splice_schedule (type 4): the events, wrapped unmodifiable. */
public final class SpliceScheduleCommand extends AbstractSpliceCommand {
    public final List events;

    public SpliceScheduleCommand(List events) {
        this.events = Collections.unmodifiableList(events);
    }
}
