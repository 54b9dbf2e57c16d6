// Stands in for a Firebase internal (HeartBeatInfo): the source of the client log type.
package logging;

/** Source of the client log type. */
public interface LogTypeSource {
}
