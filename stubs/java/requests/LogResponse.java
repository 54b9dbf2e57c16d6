// Stands in for Google datatransport cct's LogResponse (a library internal).
package requests;

import java.io.BufferedReader;
import java.io.IOException;

/** The server's answer to an upload. */
public class LogResponse {
    public long nextRequestMillis;

    public static LogResponse parse(BufferedReader reader) throws IOException {
        return new LogResponse();
    }
}
