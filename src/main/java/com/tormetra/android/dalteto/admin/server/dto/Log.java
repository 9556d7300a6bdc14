/*
 * Carries the fields of one protocol entry. All fields are public and mutable, filled by the
 * constructor, with created as a date-time without zone.
 */
package com.tormetra.android.dalteto.admin.server.dto;

import org.threeten.bp.LocalDateTime;

/** A protocol entry as sent to the server. */
public class Log {

    public long id;
    public int logtypeId;
    public LocalDateTime created;
    public String description;

    public Log(long id, int logtypeId, LocalDateTime created, String description) {
        this.id = id;
        this.logtypeId = logtypeId;
        this.created = created;
        this.description = description;
    }
}
