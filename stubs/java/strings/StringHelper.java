// Stands in for an R8-outlined StringBuilder concatenation.
package strings;

/** String helpers. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
