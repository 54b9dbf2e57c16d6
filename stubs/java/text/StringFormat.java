// Stands in for a small library string helper (an R8-outlined concatenation).
package text;

/** String helpers. */
public final class StringFormat {
    private StringFormat() {
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }
}
