// Stands in for library internals merged by R8: a sequence counter (media3-session SequencedFutureManager) and a settle tracker (Material SideSheetBehavior.StateSettlingTracker).
package session;

/** Hands out sequence numbers and tracks a pending settle to a target state. */
public class StateTracker {
    public Object owner;
    public boolean posted;
    public int targetState;
    public int sequence;

    public int nextSequence() {
        return sequence++;
    }

    public void settleTo(int state) {
        targetState = state;
    }
}
