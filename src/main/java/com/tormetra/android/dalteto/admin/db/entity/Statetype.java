/*
 * Defines eleven int state codes, numbered 1 to 11. Each object holds one id and description,
 * matching the Statetype table. Some names also appear in Logtype with different numbers:
 * DEVICE_INVALID is 5 here but 6 there, so codes from the two classes cannot be swapped.
 */
package com.tormetra.android.dalteto.admin.db.entity;

import androidx.annotation.Keep;

@Keep
public class Statetype {

    public static final int ADMIN_APP_INSTALLED = 1;
    public static final int ADMIN_APP_CHECKSUM_VALID = 2;
    public static final int ADMIN_APP_CHECKSUM_INVALID = 3;
    public static final int APP_NOT_INSTALLED = 4;
    public static final int DEVICE_INVALID = 5;
    public static final int APP_DOWNLOADABLE = 6;
    public static final int APP_DOWNLOADED = 7;
    public static final int APP_CHECKSUM_VALID = 8;
    public static final int APP_CHECKSUM_INVALID = 9;
    public static final int APP_INSTALLATION_STARTED = 10;
    public static final int APP_INSTALLED = 11;

    public long id;

    public String description;

    public Statetype(long id, String description){
        this.id = id;
        this.description = description;
    }
}
