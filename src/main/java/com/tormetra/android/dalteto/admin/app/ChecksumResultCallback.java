/*
 * Takes the server's verdict on the APK checksum and passes code 11 for true or 12 for false to
 * addLog. It hands off to a ChecksumInstallCallback that carries the same result. Errors go to
 * onAppApkChecksumError.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import app.dalteto.api.DaltetoClient;

/**
 * Callback für die Auswertung der Antwort von dalteto.
 */
public class ChecksumResultCallback implements DaltetoClient.BooleanCallback {
    public final DaltetoChecksumCallback outer;
    public final Log log;

    public ChecksumResultCallback(DaltetoChecksumCallback outer, Log log) {
        this.outer = outer;
        this.log = log;
    }

    @Override
    public void onResult(final boolean result) {
        outer.activity.addLog(result ? 11 : 12, true, new ChecksumInstallCallback(this, result));
    }

    @Override
    public void onError(Throwable t) {
        MainActivity.onAppApkChecksumError(outer.activity, t);
    }
}
