package com.tormetra.android.dalteto.admin.server.dto;

import m3.k_2;

/** A protocol entry as sent to the server. */
public class Log {

    public long id;
    public int logtypeId;
    public k_2 created;
    public String description;

    public Log(long id, int logtypeId, k_2 created, String description) {
        this.id = id;
        this.logtypeId = logtypeId;
        this.created = created;
        this.description = description;
    }
}
