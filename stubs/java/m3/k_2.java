package m3;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/** Stand-in for a renamed local date-time class: wraps java.time.LocalDateTime; toString gives its ISO-8601 text. */
public final class k_2 {

    public static final q3.k_2<k_2> d = temporal -> new k_2(LocalDateTime.from(temporal));

    public final LocalDateTime a;

    private k_2(LocalDateTime dateTime) {
        this.a = dateTime;
    }

    public static k_2 q(f_2 instant, ZoneOffset offset) {
        return new k_2(LocalDateTime.ofInstant(instant.a, offset));
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
