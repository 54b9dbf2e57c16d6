// Stands in for a shrunk media3 SCTE-35 schedule component splice (its constructor is private in media3), merged by R8 into a class shared by several kinds.
package I3;

/** One component of a splice schedule event; kind says which merged class this is. */
public class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
