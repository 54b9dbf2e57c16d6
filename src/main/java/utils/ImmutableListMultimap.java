/*
 * Wraps an ImmutableMap from keys to ImmutableLists and returns an empty list for any key that is
 * absent. The map is exposed to the superclass through a(), and null arguments are rejected before
 * the inherited check in b runs.
 */
package utils;

import java.io.Serializable;
import java.util.Map;

import Q3.q_2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Because `map` is transient, it is null after deserialization.
 */
public class ImmutableListMultimap extends q_2 implements Serializable {
    public final transient ImmutableMap map;

    /**
     * The int argument is ignored, and the superclass always receives 0.
     */
    public ImmutableListMultimap(ImmutableMap map, int i) {
        super(0);
        this.map = map;
    }

    @Override
    public Map a() {
        return getMap();
    }

    @Override
    public final boolean b(Object obj) {
        // Null returns false without reaching the superclass check.
        return obj != null && super.b(obj);
    }

    public ImmutableMap getMap() {
        return this.map;
    }

    public final ImmutableList get(String str) {
        ImmutableList entry = (ImmutableList) this.map.get(str);
        // A missing key returns `ImmutableList.of()` instead of null.
        if (entry == null) {
            entry = ImmutableList.of();
        }
        return entry;
    }
}
