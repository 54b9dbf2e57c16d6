// Stands in for an R8-merged library function object run inside a database transaction.
package functions;

/** A function run by EventStore.inTransaction. */
public class FunctionAdapter {
    public final int kind;

    public FunctionAdapter(int kind) {
        this.kind = kind;
    }
}
