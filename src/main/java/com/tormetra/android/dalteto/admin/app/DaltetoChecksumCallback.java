/*
 * Once a Log is available, asks the server to check the app's APK checksum. onSuccess builds a
 * JSON log record with code 10 from the entry's id and creation time, wraps it in a JWT and posts
 * it with the encoded public key and the alias. ProtocolCheckCallback delivers the answer to a
 * ChecksumResultCallback, which continues through ChecksumInstallCallback.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import app.dalteto.api.ProtocolCheckCallback;
import app.dalteto.api.DaltetoClient;
import security.KeyException;

/**
 * "daltetoChecksum"-Callback.
 */
public class DaltetoChecksumCallback implements MainActivity.Callback {
    public final MainActivity activity;
    public final String alias;

    public DaltetoChecksumCallback(MainActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onSuccess(final Log log) {
        DaltetoClient client = activity.serverClient;
        // Keeps this callback and the log together. ChecksumInstallCallback later reads that log
        // to pass it to logDao.update on failure.
        ChecksumResultCallback resultCallback = new ChecksumResultCallback(this, log);
        try {
            String publicKeyEncoded = client.getPublicKeyEncoded();
            android.util.Log.d(DaltetoClient.TAG, "daltetoChecksum: publickeyEncoded = " + publicKeyEncoded);
            String logAsJson = client.createLogJson(log.id, 10, log.created, "Pr\u00fcfsumme der DalteTo-App APK-Datei abgefragt");
            android.util.Log.d(DaltetoClient.TAG, "wiegenadminChecksum: logAsJson = " + logAsJson);
            String jwt = client.createJwt(logAsJson);
            client.getApi().checkDaltetoChecksum(publicKeyEncoded, alias, client.buildTextBody(jwt)).enqueue(new ProtocolCheckCallback(client, resultCallback));
        } catch (KeyException e) {
            // A KeyException from any step skips the server call and goes straight to the APK
            // checksum error handler.
            MainActivity.onAppApkChecksumError(resultCallback.outer.activity, e);
        }
    }

    @Override
    public void onError(Throwable t) {
        MainActivity.onAppApkChecksumError(activity, t);
    }

}
