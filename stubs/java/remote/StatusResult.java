// Stands in for a Google Play services internal: a result carrying only a status code.
package remote;

/** A result that carries only a status code. */
public class StatusResult {
    public final int status;

    public StatusResult(int status) {
        this.status = status;
    }
}
