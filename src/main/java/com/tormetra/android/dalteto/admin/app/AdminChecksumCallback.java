/*
 * Given a Log, asks the server to check the admin app's checksum. onSuccess builds a JSON log
 * record with code 1 from the entry's id and creation time, wraps it in a JWT and posts it with
 * the client's encoded public key and the alias. ProtocolCheckCallback delivers the answer to a
 * BooleanCallback. A true result passes code 2 to addLog, and false passes code 3; once addLog
 * succeeds, the same code goes to saveStatetypeOf and processState continues. Every failure path
 * ends in onAdminAppChecksumError.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import app.dalteto.api.ProtocolCheckCallback;
import app.dalteto.api.DaltetoClient;
import security.KeyException;

/**
 * "adminChecksum"-Callback.
 */
public class AdminChecksumCallback implements MainActivity.Callback {
    public final MainActivity activity;
    public final String alias;

    public AdminChecksumCallback(MainActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onSuccess(final Log log) {
        DaltetoClient client = activity.serverClient;
        DaltetoClient.BooleanCallback callback = new DaltetoClient.BooleanCallback() {

            @Override
            public void onResult(boolean result) {
                activity.addLog(result ? 2 : 3, true, new MainActivity.Callback() {

                    @Override
                    public void onSuccess(Log log) {
                        MainActivity.saveStatetypeOf(activity, result ? 2 : 3);
                        activity.processState();
                    }

                    @Override
                    public void onError(Throwable t) {
                        MainActivity.onAdminAppChecksumError(activity, t);
                    }

                });
            }

            @Override
            public void onError(Throwable t) {
                // A failed check passes the received log to logDao.update before the error handler
                // runs.
                activity.logDao.update(log);
                MainActivity.onAdminAppChecksumError(activity, t);
            }

        };
        try {
            String publicKeyEncoded = client.getPublicKeyEncoded();
            android.util.Log.d(DaltetoClient.TAG, "wiegenadminChecksum: publickeyEncoded = " + publicKeyEncoded);
            String logAsJson = client.createLogJson(log.id, 1, log.created, "Pr\u00fcfsumme der DalteTo-Admin-App abgefragt");
            android.util.Log.d(DaltetoClient.TAG, "wiegenadminChecksum: logAsJson = " + logAsJson);
            String jwt = client.createJwt(logAsJson);
            client.getApi().checkAdminChecksum(publicKeyEncoded, alias, client.buildTextBody(jwt)).enqueue(new ProtocolCheckCallback(client, callback));
        } catch (KeyException e) {
            callback.onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        MainActivity.onAdminAppChecksumError(activity, t);
    }

}
