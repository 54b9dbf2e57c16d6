// Stands in for media3 DefaultTrackSelector's VideoTrackInfo (a library internal).
package selection;

/** A video track candidate. */
public class Cell {
    public Options options;
    public boolean withinLimits;
    public boolean supported;
    public int rate;
    public int size;

    public static int compareCells(Cell a, Cell b) {
        return 0;
    }

    /** The selection options; only the size priority flag is read. */
    public static class Options {
        public boolean prioritizeSize;
    }
}
