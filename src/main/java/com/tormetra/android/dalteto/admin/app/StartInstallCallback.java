/*
 * On success, hands the activity's apkBytes to appUtils.installSession with a fixed action string.
 * Any exception there is logged under "startInstall" and reported with showInstallFailed. A failed
 * Log step shows the server error and the retry button.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

/**
 * "startInstall"-Callback.
 */
public class StartInstallCallback implements MainActivity.Callback {
    public final MainActivity activity;

    public StartInstallCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Log log) {
        // Code 10 is stored before the install attempt, so it stays stored even when
        // installSession throws.
        MainActivity.saveStatetypeOf(activity, 10);
        try {
            activity.appUtils.installSession(activity, "com.tormetra.android.dalteto.SESSION_API_PACKAGE_INSTALLED", activity.apkBytes);
        }catch(Exception e){
            activity.logError("startInstall", e);
            activity.showInstallFailed();
        }
    }

    @Override
    public void onError(Throwable t) {
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

}
