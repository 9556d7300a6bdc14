/*
 * Carries the MainActivity into the version check's error path. An error reported through
 * DaltetoClient.MainErrorCallback is passed, together with the activity, to the static
 * MainActivity.onAdminAppChecksumError.
 */
package callbacks;

import com.tormetra.android.dalteto.admin.app.MainActivity;

import app.dalteto.api.DaltetoClient;

/**
 * Haelt die Activity fuer die Versionsabfrage; ein Fehler zeigt den Serverfehler mit Wiederholung.
 */
public class MainActivityHolderChecks implements DaltetoClient.MainErrorCallback {
    public final MainActivity activity;

    public MainActivityHolderChecks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        MainActivity.onAdminAppChecksumError(activity, t);
    }
}
