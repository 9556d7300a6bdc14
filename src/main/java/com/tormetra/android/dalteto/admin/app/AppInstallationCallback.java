/*
 * Callback for the app installation check. On success, it shows the installation-invalid string in
 * the state view. On failure, it logs the error under "validateAppInstallation", shows the server
 * error and makes the retry button visible.
 */
package com.tormetra.android.dalteto.admin.app;

import android.widget.TextView;

import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.db.entity.Log;

/**
 * "validateAppInstallation"-Callback.
 */
public class AppInstallationCallback implements MainActivity.Callback {
    public final MainActivity activity;

    public AppInstallationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Log log) {
        String message = activity.getString(R.string.app_installation_invalid);
        ((TextView)activity.findViewById(R.id.state)).setText(message);
    }

    @Override
    public void onError(Throwable t) {
        activity.logError("validateAppInstallation", t);
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

}
