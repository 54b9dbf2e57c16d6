package app.iptv.cache;

import java.util.concurrent.ConcurrentHashMap;

/** Reads the remembered format index of a stream. */
public final class FormatIndexReader {

    private FormatIndexReader() {
    }

    /** The index stored for key, or 0 (the first format) when none is stored. */
    public static Integer getIndex(ConcurrentHashMap map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : (Integer) value;
    }
}
