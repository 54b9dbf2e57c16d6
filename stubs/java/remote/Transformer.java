// Stands in for an R8-merged library function object used with Guava Lists.transform.
package remote;

import com.google.common.base.Function;

/** The function applied to each item of a transformed list; the stand-in keeps each item as it is. */
public class Transformer implements Function<Object, Object> {
    public final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return input;
    }
}
