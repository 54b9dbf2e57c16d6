// Stands in for Guava's multimap base class under ImmutableMultimap (its constructors are not
// public in Guava).
package Q3;

import java.util.Collection;
import java.util.Map;

/** A multimap seen through its map view: a() is asMap(), b(value) is containsValue(value). */
public abstract class q_2 {

    public q_2(int unused) {
    }

    public abstract Map a();

    public boolean b(Object value) {
        for (Object values : a().values()) {
            if (((Collection) values).contains(value)) {
                return true;
            }
        }
        return false;
    }
}
