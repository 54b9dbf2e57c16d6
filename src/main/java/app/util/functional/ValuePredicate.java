/*
 * Yes-or-no test on one untyped value, which callers must cast themselves.
 */
package app.util.functional;

public interface ValuePredicate {
    boolean test(Object value);
}
