/*
 * Pairs a row id with an int state type code. FIXED_ID exposes the constant id value 1.
 */
package com.tormetra.android.dalteto.admin.db.entity;

import androidx.annotation.Keep;

@Keep
public class State {

    public static final long FIXED_ID = 1;

    public long id;

    public int statetype_id;

    public State(long id, int statetype_id){
        this.id = id;
        this.statetype_id = statetype_id;
    }

}
