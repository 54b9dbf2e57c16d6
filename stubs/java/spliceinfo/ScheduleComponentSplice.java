// Stands in for a shrunk media3 SCTE-35 schedule component splice (its constructor is private in media3), merged by R8 into a class shared by several kinds.
package spliceinfo;

/** One component of a splice schedule event; kind says which merged class this is. */
public class ScheduleComponentSplice {
    public final int kind;

    public ScheduleComponentSplice(int kind) {
        this.kind = kind;
    }
}
