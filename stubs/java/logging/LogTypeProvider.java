// Stands in for a Firebase internal: reports the client log type.
package logging;

/** Reports the client log type. */
public interface LogTypeProvider {
    int getLogType();
}
