package utils;

import java.io.Serializable;
import java.util.Map;

import Q3.q_2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.UnmodifiableListIterator;

/**
 * Because `w` is transient, it is null after deserialization.
 */
public class ImmutableListMultimap extends q_2 implements Serializable {
    public final transient ImmutableMap w;

    public ImmutableListMultimap(ImmutableMap w, int i) {
        super(0);
        this.w = w;
    }

    @Override
    public Map a() {
        return c_4();
    }

    @Override
    public final boolean b(Object obj) {
        // A null argument never matches and is not passed to the superclass.
        return obj != null && super.b(obj);
    }

    public ImmutableMap c_4() {
        return this.w;
    }

    public final ImmutableList d(String str) {
        ImmutableList entry = (ImmutableList) this.w.get(str);
        // A missing key returns `ImmutableList.of()` instead of null.
        if (entry == null) {
            UnmodifiableListIterator constant = ImmutableList.of().listIterator();
            entry = ImmutableList.of();
        }
        return entry;
    }
}
