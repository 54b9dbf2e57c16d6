package app.welmetro.ui;

/**
 * An entry KeyComparator orders: by priority (kind 3) or by count (kind 4), then by name and id.
 */
public final class SortedItem {

    public String id;
    public String name;
    public int priority;
    public int count;
}
