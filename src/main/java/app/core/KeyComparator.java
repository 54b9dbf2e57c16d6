/*
 * Supplies many unrelated orderings from one Comparator, where kind picks the branch and the
 * branch casts both arguments to its own type. Kinds 10 and 14 build further KeyComparator
 * instances internally, so those branches depend on kinds 13 and 14 staying as they are. Several
 * branches reverse the order by swapping operands, and a few compare by subtraction. A mismatched
 * argument type throws ClassCastException.
 */
package app.core;

import app.welmetro.ui.SortedItem;

import com.google.common.primitives.Longs;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Comparator whose ordering is chosen by {@link #kind}.
 */
public final class KeyComparator implements Comparator {
    /**
     * Values without their own case, such as 21 or -1, fall to the default track ordering.
     */
    public final int kind;

    public KeyComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                cacheKey.ItemKey itemKey = (cacheKey.ItemKey) obj;
                cacheKey.ItemKey itemKey2 = (cacheKey.ItemKey) obj2;
                // Ascending priority, with key compareTo breaking ties.
                int compare = Integer.compare(itemKey.priority, itemKey2.priority);
                return compare == 0 ? itemKey.key.compareTo(itemKey2.key) : compare;
            case 1:
                return Integer.compare(((records.Indexed) obj).entry.index, ((records.Indexed) obj2).entry.index);
            case 2:
                return Long.compare(((records.Timestamped) obj).timestamp, ((records.Timestamped) obj2).timestamp);
            case 3:
                SortedItem sortedItem = (SortedItem) obj;
                SortedItem sortedItem2 = (SortedItem) obj2;
                // Operands are swapped, so higher priority sorts first, e.g. priorities 5 and 2
                // give compare(2, 5) = -1 and the 5 comes first; ties go to name, then id, both
                // ascending.
                int compare2 = Integer.compare(sortedItem2.priority, sortedItem.priority);
                if (compare2 == 0) {
                    compare2 = sortedItem.name.compareTo(sortedItem2.name);
                    if (compare2 == 0) {
                        return sortedItem.id.compareTo(sortedItem2.id);
                    }
                }
                return compare2;
            case 4:
                SortedItem sortedItem3 = (SortedItem) obj;
                SortedItem sortedItem4 = (SortedItem) obj2;
                // All three keys are swapped here, so count, name and id all sort descending.
                int compare3 = Integer.compare(sortedItem4.count, sortedItem3.count);
                if (compare3 == 0) {
                    compare3 = sortedItem4.name.compareTo(sortedItem3.name);
                    if (compare3 == 0) {
                        return sortedItem4.id.compareTo(sortedItem3.id);
                    }
                }
                return compare3;
            case 5:
                values.ValueHolder valueHolder = (values.ValueHolder) obj;
                values.ValueHolder valueHolder2 = (values.ValueHolder) obj2;
                return Longs.compare(valueHolder.value.weight, valueHolder2.value.weight);
            case 6:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                // A shorter array sorts first whatever its contents; equal lengths compare byte by
                // byte as signed values, e.g. {1} against {1, 2} gives -1, and {-1} sorts before
                // {1}.
                int length = bArr.length;
                int length2 = bArr2.length;
                if (length == length2) {
                    for (int i = 0; i < bArr.length; i++) {
                        byte b = bArr[i];
                        byte b2 = bArr2[i];
                        if (b != b2) {
                            return b - b2;
                        }
                    }
                    return 0;
                }
                return length - length2;
            case 7:
                // Subtraction with swapped operands gives descending priority.
                return ((codec.Descriptor) obj2).priority - ((codec.Descriptor) obj).priority;
            case 8:
                // -1 sorts before every other value
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                if (num.intValue() == -1) {
                    return num2.intValue() == -1 ? 0 : -1;
                }
                // Starts at 1, the result when only obj2 is -1; otherwise subtraction orders
                // ascending, e.g. 3 and 7 give -4.
                int i2 = 1;
                if (num2.intValue() != -1) {
                    i2 = num.intValue() - num2.intValue();
                }
                return i2;
            case 9:
                List list = (List) obj;
                List list2 = (List) obj2;
                // Only the first element of each list is compared, by ascending y; an empty list
                // throws from get(0).
                selection.Row row = (selection.Row) list.get(0);
                return Integer.compare(row.y, ((selection.Row) list2.get(0)).y);
            case 10:
                List list3 = (List) obj;
                {
                    List list4 = (List) obj2;
                    // Compares each list's largest cell under kind 13 and uses the sign of that
                    // result first, then the shorter list first, then each list's largest cell
                    // under kind 14; Collections.max throws on an empty list.
                    return ComparisonChain.start().compare(selection.Cell.compareCells((selection.Cell) Collections.max(list3, new KeyComparator(13)), (selection.Cell) Collections.max(list4, new KeyComparator(13))), 0).compare(list3.size(), list4.size()).compare((selection.Cell) Collections.max(list3, new KeyComparator(14)), (selection.Cell) Collections.max(list4, new KeyComparator(14)), new KeyComparator(14)).result();
                }
            case 11:
                List list5 = (List) obj;
                List list6 = (List) obj2;
                // Collections.max uses the natural order here, so every Group must be Comparable.
                return ((selection.Group) Collections.max(list5)).compareWith((selection.Group) Collections.max(list6));
            case 12:
                List list7 = (List) obj;
                List list8 = (List) obj2;
                return ((selection.Segment) list7.get(0)).compareWith((selection.Segment) list8.get(0));
            case 13:
                return selection.Cell.compareCells((selection.Cell) obj, (selection.Cell) obj2);
            case 14:
                selection.Cell cell = (selection.Cell) obj;
                selection.Cell cell2 = (selection.Cell) obj2;
                // The ordering is chosen from the first cell's flags alone; when it is within
                // limits and supported the default order is used, else its reverse.
                Ordering ordering = cell.withinLimits && cell.supported ? selection.CellDefaults.DEFAULT_ORDER : selection.CellDefaults.DEFAULT_ORDER.reverse();
                ComparisonChain chain = ComparisonChain.start();
                // When the first cell prioritizes size, size is compared first in reversed default
                // order; rate and then size follow under the chosen ordering.
                return (cell.options.prioritizeSize ? chain.compare(Integer.valueOf(cell.size), Integer.valueOf(cell2.size), selection.CellDefaults.DEFAULT_ORDER.reverse()) : chain).compare(cell.rate, cell2.rate, ordering).compare(cell.size, cell2.size, ordering).result();
            case 15:
                spans.Span span = (spans.Span) obj;
                // Ascending start by subtraction.
                return span.start - ((spans.Span) obj2).start;
            case 16:
                spans.Span span2 = (spans.Span) obj;
                // Ascending weight; Float.compare also gives NaN a fixed place.
                return Float.compare(span2.weight, ((spans.Span) obj2).weight);
            case 17:
                model.StreamItem streamItem = (model.StreamItem) obj;
                // IDs are parsed on every comparison, so "9" sorts before "10" and a non-numeric
                // ID throws NumberFormatException.
                return Integer.compare(Integer.parseInt(streamItem.streamId), Integer.parseInt(((model.StreamItem) obj2).streamId));
            case 18:
                model.MovieItem movieItem = (model.MovieItem) obj;
                return Integer.compare(Integer.parseInt(movieItem.streamId), Integer.parseInt(((model.MovieItem) obj2).streamId));
            case 19:
                model.SeriesEntry seriesEntry = (model.SeriesEntry) obj;
                return Integer.compare(Integer.parseInt(seriesEntry.seriesId), Integer.parseInt(((model.SeriesEntry) obj2).seriesId));
            case 20:
                ranking.Scored scored = (ranking.Scored) obj;
                // Operands are swapped, so higher scores come first.
                return Integer.compare(((ranking.Scored) obj2).score, scored.score);
            default:
                playback.Track track = (playback.Track) obj;
                playback.Track track2 = (playback.Track) obj2;
                // Preferred tracks sort before non-preferred ones; when both or neither are
                // preferred, ascending detail order decides.
                if (track.isPreferred() && !track2.isPreferred()) {
                    return -1;
                }
                return (!track2.isPreferred() || track.isPreferred()) ? Integer.compare(track.getDetails().getOrder(), track2.getDetails().getOrder()) : 1;
        }
    }
}
