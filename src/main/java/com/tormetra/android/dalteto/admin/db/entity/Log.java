package com.tormetra.android.dalteto.admin.db.entity;

import androidx.annotation.Keep;

import c.e_2;

import java.util.Map;
import java.util.TimeZone;

import m3.f_2;
import m3.k_2;
import m3.o_2;

@Keep
public class Log {

    public long id;

    public int logtype_id;

    public k_2 created;

    /**
     * The id is left at 0, and created is taken when the object is constructed, not when it is
     * stored.
     */
    public Log(int logtype_id){
        this.logtype_id = logtype_id;

        // current local date-time in the device's default time zone
        q3.k_2<k_2> dateTimeQuery = k_2.d;
        Map<String, String> aliasMap = o_2.b;
        String zoneIdString = TimeZone.getDefault().getID();
        e_2.n(zoneIdString, "zoneId");
        e_2.n(aliasMap, "aliasMap");
        // When the map has an alias for the raw zone ID, the alias is used in its place; otherwise
        // the raw ID is used.
        String alias = aliasMap.get(zoneIdString);
        o_2 zoneId = o_2.n(alias != null ? alias : zoneIdString);
        long currentTimeMillis = System.currentTimeMillis();
        // Multiplying by 1000000 turns a millisecond count into nanoseconds; for example, 250 ms
        // becomes 250000000 ns.
        f_2 now = f_2.p(e_2.f(currentTimeMillis, 1000L), e_2.h(currentTimeMillis, 1000) * 1000000);
        this.created = k_2.q(now, zoneId.m().a(now));
    }

}
