package o3;

import java.time.format.DateTimeFormatter;

import m3.k_2;

/** Stand-in for a renamed date-time formatter: wraps java.time.format.DateTimeFormatter; null formats to null. */
public final class b_2 {

    private final DateTimeFormatter formatter;

    private b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public static b_2 b(String pattern) {
        return new b_2(DateTimeFormatter.ofPattern(pattern));
    }

    public String a(k_2 value) {
        return value == null ? null : formatter.format(value.a);
    }

    public <T> T parse(CharSequence text, q3.k_2<T> query) {
        return query.a(formatter.parse(text));
    }
}
