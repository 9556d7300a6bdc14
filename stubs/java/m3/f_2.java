package m3;

import java.time.Instant;

/** Stand-in for a renamed instant class: wraps java.time.Instant. */
public final class f_2 {

    public final Instant a;

    private f_2(Instant instant) {
        this.a = instant;
    }

    public static f_2 p(long epochSecond, int nanos) {
        return new f_2(Instant.ofEpochSecond(epochSecond, nanos));
    }
}
