// Stands in for a library holder of three values (a Triple-like internal).
package holders;

/** Holds three values. */
public class ArgsHolder {
    public final Object first;
    public final Object second;
    public final Object third;

    public ArgsHolder(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
