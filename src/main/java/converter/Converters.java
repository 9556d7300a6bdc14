/*
 * Maps the created column between LocalDateTime and fixed-width text, for example 2024-01-01
 * 00:00:00.000; null stays null in both directions.
 */
package converter;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Log.created as TEXT: written year first, down to milliseconds, so that ORDER BY created is
 * chronological.
 */
public class Converters {

    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    public LocalDateTime toTimestamp(String value) {
        // Text in any other layout makes the parse throw.
        return value == null ? null : formatter.parse(value, LocalDateTime.FROM);
    }

    public String fromTimestamp(LocalDateTime value) {
        return value == null ? null : formatter.format(value);
    }
}
