// Stands in for a shrunk media3 SCTE-35 component splice (its constructor is private in media3).
package spliceinfo;

/** One component of a splice insert. */
public class InsertComponentSplice {
}
