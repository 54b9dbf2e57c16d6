/*
 * Records a key that appeared twice along with both of its values, and builds the matching
 * IllegalArgumentException. Key "a" with values 1 and 2 gives "Multiple entries with same key: a=1
 * and a=2".
 */
package utils;

public final class DuplicateKey {
    public final Object key;
    public final Object value;
    public final Object otherValue;

    public DuplicateKey(Object key, Object value, Object otherValue) {
        this.key = key;
        this.value = value;
        this.otherValue = otherValue;
    }

    public final IllegalArgumentException exception() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.value + " and " + this.key + "=" + this.otherValue);
    }
}
