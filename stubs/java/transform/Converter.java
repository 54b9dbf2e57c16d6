// Stands in for a library converter interface merged by R8 (a library internal).
package transform;

/** Converts one value to another. */
public interface Converter {
    Object convert(Object value);
}
