/*
 * Last step of the APK checksum chain, reaching the activity through outer.outer. A valid result
 * stores code 8; an invalid one stores 9 and clears apkBytes. processState then runs. On failure,
 * the ChecksumResultCallback's log goes to logDao.update before onAppApkChecksumError.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

/**
 * Callback nach dem Protokolleintrag zum Prüfsummenergebnis.
 */
public class ChecksumInstallCallback implements MainActivity.Callback {
    public final ChecksumResultCallback outer;
    public final boolean valid;

    public ChecksumInstallCallback(ChecksumResultCallback outer, boolean valid) {
        this.outer = outer;
        this.valid = valid;
    }

    @Override
    public void onSuccess(Log log) {
        MainActivity.saveStatetypeOf(outer.outer.activity, valid ? 8 : 9);
        if(!valid) outer.outer.activity.apkBytes = null;
        outer.outer.activity.processState();
    }

    @Override
    public void onError(Throwable t) {
        outer.outer.activity.logDao.update(outer.log);
        MainActivity.onAppApkChecksumError(outer.outer.activity, t);
    }

}
