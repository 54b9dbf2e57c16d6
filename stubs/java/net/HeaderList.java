// Stands in for an HTTP client's header list (a library internal).
package net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tuple.KeyValue;

/** Request headers as name/value pairs. */
public class HeaderList implements Iterable<KeyValue> {
    public final List<KeyValue> pairs = new ArrayList<>();

    public int size() {
        return pairs.size();
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pairs.addAll(pairs);
        return builder;
    }

    @Override
    public Iterator<KeyValue> iterator() {
        return pairs.iterator();
    }

    /** A mutable copy of a header list. */
    public static class Builder {
        public final List<KeyValue> pairs = new ArrayList<>();
    }
}
