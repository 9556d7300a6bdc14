package m3;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Map;

/** Stand-in for a renamed zone id class: wraps java.time.ZoneId, with its short-id alias map and its rules. */
public final class o_2 {

    public static final Map<String, String> b = ZoneId.SHORT_IDS;

    private final ZoneId zone;

    private o_2(ZoneId zone) {
        this.zone = zone;
    }

    public static o_2 n(String id) {
        return new o_2(ZoneId.of(id));
    }

    /** The zone's rules: the offset in force at an instant. */
    public a_2 m() {
        return instant -> zone.getRules().getOffset(instant.a);
    }

    public interface a_2 {
        ZoneOffset a(f_2 instant);
    }
}
