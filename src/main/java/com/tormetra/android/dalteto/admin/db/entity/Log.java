/*
 * Represents one log record: an int event code plus the local date-time when the object was built.
 * The constructor leaves id at 0.
 */
package com.tormetra.android.dalteto.admin.db.entity;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.jdk8.Jdk8Methods;

@Keep
public class Log {

    public long id;

    public int logtype_id;

    public LocalDateTime created;

    public Log(int logtype_id){
        this.logtype_id = logtype_id;

        // current local date-time in the device's default time zone
        Map<String, String> aliasMap = ZoneId.SHORT_IDS;
        String zoneIdString = TimeZone.getDefault().getID();
        Jdk8Methods.requireNonNull(zoneIdString, "zoneId");
        Jdk8Methods.requireNonNull(aliasMap, "aliasMap");
        // A zone ID found in ZoneId.SHORT_IDS is replaced by its mapped value before ZoneId.of
        // parses it. Any other ID passes through unchanged.
        String alias = aliasMap.get(zoneIdString);
        ZoneId zoneId = ZoneId.of(alias != null ? alias : zoneIdString);
        long currentTimeMillis = System.currentTimeMillis();
        // floorDiv and floorMod split the milliseconds into seconds and nanoseconds. For example,
        // 1700000000123 becomes 1700000000 s and 123000000 ns, and -1 becomes -1 s plus 999000000
        // ns, so the nano part is never negative.
        Instant now = Instant.ofEpochSecond(Jdk8Methods.floorDiv(currentTimeMillis, 1000L),
                Jdk8Methods.floorMod(currentTimeMillis, 1000) * 1000000);
        // The offset is read from the zone's rules at this instant, so daylight-saving shifts are
        // reflected in created.
        this.created = LocalDateTime.ofInstant(now, zoneId.getRules().getOffset(now));
    }

}
