// Stands in for Google datatransport cct's CctTransportBackend (a library internal).
package backend;

import json.JsonDataEncoder;

/** The upload backend; only its timeout and encoder are read. */
public class TransportBackend {
    public int readTimeout;
    public JsonDataEncoder dataEncoder;
}
