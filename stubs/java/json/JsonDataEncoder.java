// Stands in for firebase-encoders' JsonDataEncoderBuilder result (a library internal).
package json;

/** A JSON encoder; only its configuration is read. */
public class JsonDataEncoder {
    public Object config;
}
