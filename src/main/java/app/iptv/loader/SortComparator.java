/*
 * Orders items in one of two ways chosen by kind, with owner and context cast to different types
 * for each.
 */
package app.iptv.loader;

import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import scoring.ScoredItem;

import scoring.Scorer;

public final class SortComparator implements Comparator {

    public final Object owner;

    public final Object context;

    public final int kind;

    /**
     * For kind 0, owner must be a ContentLoader and context a List of strings; for any other kind,
     * owner is a Scorer and context the anchor ScoredItem.
     */
    public SortComparator(int kind, Object owner, Object context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final int compare(Object first, Object second) {
        int kind = this.kind;
        Object context = this.context;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                JSONObject json1 = (JSONObject) first;
                JSONObject json2 = (JSONObject) second;
                // A missing category_name compares as an empty string; objects sort ascending by
                // the index indexOfFirstContained returns.
                int idx1 = ContentLoader.indexOfFirstContained((ContentLoader) owner, json1.optString("category_name", ""), (List<String>) context);
                int idx2 = ContentLoader.indexOfFirstContained((ContentLoader) owner, json2.optString("category_name", ""), (List<String>) context);
                return Integer.compare(idx1, idx2);

            default:
                ScoredItem firstItem = (ScoredItem) first;
                ScoredItem secondItem = (ScoredItem) second;
                ScoredItem anchor = (ScoredItem) context;
                Scorer scorer = (Scorer) owner;
                // Both items are scored against the same anchor; with 0.9 and 0.4 the 0.9 item
                // sorts first, and because Float.compare ranks NaN highest, a NaN score sorts
                // first.
                float scoreA = scorer.a(firstItem, anchor);
                float scoreB = scorer.a(secondItem, anchor);
                // Higher score first
                return Float.compare(scoreB, scoreA);
        }
    }
}
