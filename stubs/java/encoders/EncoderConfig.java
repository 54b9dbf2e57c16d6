// Stands in for firebase-encoders' JsonDataEncoderBuilder (a library internal).
package encoders;

import java.util.Map;

/** Encoder registrations and options. */
public class EncoderConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
