/*
 * Defines fifteen int event codes, numbered 1 to 15 in groups: admin app checksum, installation
 * source, device check, download, APK checksum and installation. Each code has a German
 * description constant. DESC_BY_ID links every code to its text when the class is initialised. A
 * Logtype object holds one id and description, matching the columns of the Logtype table.
 */
package com.tormetra.android.dalteto.admin.db.entity;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class Logtype {

    /**
     * Stored rows keep these numbers, not the names, so existing codes must stay unique and keep
     * their values.
     */
    public static final int ADMIN_APP_CHECKSUM_REQUEST = 1;
    public static final int ADMIN_APP_CHECKSUM_VALID = 2;
    public static final int ADMIN_APP_CHECKSUM_INVALID = 3;

    public static final int APP_NOT_INSTALLED_BY_ADMIN_APP = 4;

    public static final int DEVICE_VALID = 5;
    public static final int DEVICE_INVALID = 6;

    public static final int APP_DOWNLOAD_STARTED = 7;
    public static final int APP_DOWNLOAD_FAILED = 8;
    public static final int APP_DOWNLOAD_FINISHED = 9;

    public static final int APP_APK_CHECKSUM_REQUEST = 10;
    public static final int APP_APK_VALID = 11;
    public static final int APP_APK_INVALID = 12;

    public static final int APP_INSTALLATION_STARTED = 13;
    public static final int APP_INSTALLATION_FAILED = 14;
    public static final int APP_INSTALLATION_FINISHED = 15;

    /**
     * Each *_DESC text belongs to the code with the same name minus the suffix. Only DESC_BY_ID
     * ties the two together.
     */
    public static final String ADMIN_APP_CHECKSUM_REQUEST_DESC = "Prüfsumme der DalteTo-Admin-App abgefragt";
    public static final String ADMIN_APP_CHECKSUM_VALID_DESC = "Prüfsumme der DalteTo-Admin-App ist valide";
    public static final String ADMIN_APP_CHECKSUM_INVALID_DESC = "Prüfsumme der DalteTo-Admin-App nicht valide";

    public static final String APP_NOT_INSTALLED_BY_ADMIN_APP_DESC = "DalteTo-App wurde nicht über die DalteTo-Admin-App installiert";

    public static final String DEVICE_VALID_DESC= "Das Gerätemodell ist valide und die Software kann eingerichtet werden";
    public static final String DEVICE_INVALID_DESC= "Das Gerätemodell ist nicht valide und die Software kann nicht eingerichtet werden";

    public static final String APP_DOWNLOAD_STARTED_DESC = "Download der DalteTo-App gestartet";
    public static final String APP_DOWNLOAD_FAILED_DESC = "Download der DalteTo-App fehlgeschlagen";
    public static final String APP_DOWNLOAD_FINISHED_DESC = "Download der DalteTo-App erfolreich";

    public static final String APP_APK_CHECKSUM_REQUEST_DESC = "Prüfsumme der DalteTo-App APK-Datei abgefragt";
    public static final String APP_APK_VALID_DESC = "Prüfsumme der DalteTo-App APK-Datei ist valide";
    public static final String APP_APK_INVALID_DESC = "Prüfsumme der DalteTo-App APK-Datei ist nicht valide";

    public static final String APP_INSTALLATION_STARTED_DESC = "Installation der DalteTo-App gestartet";
    public static final String APP_INSTALLATION_FAILED_DESC = "Installation der DalteTo-App fehlgeschlagen";
    public static final String APP_INSTALLATION_FINISHED_DESC = "Installation der DalteTo-App erfolgreich";

    /**
     * id is a long, while the code constants and DESC_BY_ID keys are int, so cast to int before
     * looking up a description.
     */
    public long id;
    public String description;


    /**
     * Keys are Integer, so DESC_BY_ID.get(5) returns the device-valid text, while get(5L) boxes to
     * Long and returns null.
     */
    public static final Map<Integer, String> DESC_BY_ID = new HashMap<>();

    static {
        // There is one put per code, 15 in all. A code without a put here gets null from a lookup.
        DESC_BY_ID.put(ADMIN_APP_CHECKSUM_REQUEST,
                ADMIN_APP_CHECKSUM_REQUEST_DESC);
        DESC_BY_ID.put(ADMIN_APP_CHECKSUM_VALID,
                ADMIN_APP_CHECKSUM_VALID_DESC);
        DESC_BY_ID.put(ADMIN_APP_CHECKSUM_INVALID,
                ADMIN_APP_CHECKSUM_INVALID_DESC);

        DESC_BY_ID.put(APP_NOT_INSTALLED_BY_ADMIN_APP,
                APP_NOT_INSTALLED_BY_ADMIN_APP_DESC);

        DESC_BY_ID.put(DEVICE_VALID,
                DEVICE_VALID_DESC);
        DESC_BY_ID.put(DEVICE_INVALID,
                DEVICE_INVALID_DESC);

        DESC_BY_ID.put(APP_DOWNLOAD_STARTED,
                APP_DOWNLOAD_STARTED_DESC);
        DESC_BY_ID.put(APP_DOWNLOAD_FAILED,
                APP_DOWNLOAD_FAILED_DESC);
        DESC_BY_ID.put(APP_DOWNLOAD_FINISHED,
                APP_DOWNLOAD_FINISHED_DESC);

        DESC_BY_ID.put(APP_APK_CHECKSUM_REQUEST,
                APP_APK_CHECKSUM_REQUEST_DESC);
        DESC_BY_ID.put(APP_APK_VALID,
                APP_APK_VALID_DESC);
        DESC_BY_ID.put(APP_APK_INVALID,
                APP_APK_INVALID_DESC);

        DESC_BY_ID.put(APP_INSTALLATION_STARTED,
                APP_INSTALLATION_STARTED_DESC);
        DESC_BY_ID.put(APP_INSTALLATION_FAILED,
                APP_INSTALLATION_FAILED_DESC);
        DESC_BY_ID.put(APP_INSTALLATION_FINISHED,
                APP_INSTALLATION_FINISHED_DESC);
    }

    /**
     * Stores both values as given; neither is checked against the constants or DESC_BY_ID.
     */
    public Logtype(long id, String description){
        this.id = id;
        this.description = description;
    }

}
