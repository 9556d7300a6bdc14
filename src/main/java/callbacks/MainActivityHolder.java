/*
 * Pairs a MainActivity with the token of one running download. Any error reported through
 * DaltetoClient.ActivityErrorCallback goes straight to that activity's onDownloadError.
 */
package callbacks;

import com.tormetra.android.dalteto.admin.app.MainActivity;

import app.dalteto.api.DaltetoClient;

/**
 * Haelt die Activity und das Token eines laufenden Downloads; ein Fehler geht an den Download-Fehlerpfad.
 */
public class MainActivityHolder implements DaltetoClient.ActivityErrorCallback {
    public final MainActivity activity;
    public final Object token;

    public MainActivityHolder(MainActivity activity, Object token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onError(Throwable t) {
        activity.onDownloadError(t);
    }
}
