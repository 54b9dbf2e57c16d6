// Stands in for a Firebase internal: maps a log type to the code sent in a header.
package codes;

/** Maps a log type to its header code. */
public final class LogTypes {
    private LogTypes() {
    }

    public static int toCode(int logType) {
        return logType;
    }
}
