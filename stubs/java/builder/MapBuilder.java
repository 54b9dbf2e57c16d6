// Stands in for Guava's ImmutableMap.Builder as created by R8-merged code (sized constructor is internal).
package builder;

import com.google.common.collect.ImmutableMap;

/** Collects entries into an immutable map. */
public class MapBuilder {
    private final ImmutableMap.Builder builder;

    public MapBuilder(int expectedSize, int kind) {
        builder = ImmutableMap.builderWithExpectedSize(expectedSize);
    }

    public MapBuilder put(Object key, Object value) {
        builder.put(key, value);
        return this;
    }

    public ImmutableMap build() {
        return builder.buildKeepingLast();
    }
}
