package media.scte35;

import o0.G_2;
import o0.I_2;
import o0.p_2;

/**
 * The interface methods are final and return null or do nothing, so subclasses can add only fields
 * and toString.
 */
public abstract class AbstractSpliceCommand implements I_2 {

    @Override
    public final p_2 a() {
        return null;
    }

    @Override
    public final void b(G_2 builder) {
        // Do nothing.
    }

    @Override
    public final byte[] c() {
        return null;
    }

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }
}
