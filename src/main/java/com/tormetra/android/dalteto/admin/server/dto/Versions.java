/*
 * Holds the three checksum strings of a versions answer. Each field stays null until it is set, so
 * a value missing from the answer reads back as null.
 */
package com.tormetra.android.dalteto.admin.server.dto;

/** The checksums the server reports: its own, the admin app's and the DalteTo app's. */
public class Versions {

    /**
     * The tests expect this value as 64 lower-case hex digits, while the admin value is the string
     * the server was configured with.
     */
    private String dalteToServiceChecksum;
    private String dalteToAdminChecksum;
    private String dalteToChecksum;

    public String getDalteToServiceChecksum() {
        return dalteToServiceChecksum;
    }

    public void setDalteToServiceChecksum(String dalteToServiceChecksum) {
        this.dalteToServiceChecksum = dalteToServiceChecksum;
    }

    public String getDalteToAdminChecksum() {
        return dalteToAdminChecksum;
    }

    public void setDalteToAdminChecksum(String dalteToAdminChecksum) {
        this.dalteToAdminChecksum = dalteToAdminChecksum;
    }

    public String getDalteToChecksum() {
        return dalteToChecksum;
    }

    public void setDalteToChecksum(String dalteToChecksum) {
        this.dalteToChecksum = dalteToChecksum;
    }
}
