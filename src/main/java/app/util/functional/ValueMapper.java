/*
 * Function from one untyped value to an untyped result; callers cast both.
 */
package app.util.functional;

public interface ValueMapper {
    Object apply(Object value);
}
