package converter;

import m3.k_2;

/**
 * Log.created as TEXT: written year first, down to milliseconds, so that ORDER BY created is
 * chronological.
 */
public class Converters {

    public static final o3.b_2 formatter = o3.b_2.b("yyyy-MM-dd HH:mm:ss.SSS");

    public k_2 toTimestamp(String value) {
        return value == null ? null : formatter.parse(value, k_2.d);
    }
}
