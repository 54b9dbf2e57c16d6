// Stands in for kotlin collections' CollectionsKt.throwIndexOverflow.
package seq;

/** List helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
