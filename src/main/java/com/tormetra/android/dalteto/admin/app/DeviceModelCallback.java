/*
 * Callback for the device model check. On success, it stores code 6 when useAlternate is set and 5
 * otherwise, then calls processState. On failure, it logs under "validateDeviceModel", shows the
 * server error and makes the retry button visible.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

/**
 * "validateDeviceModel"-Callback.
 */
public class DeviceModelCallback implements MainActivity.Callback {
    public final MainActivity activity;
    public final boolean useAlternate;

    public DeviceModelCallback(MainActivity activity, boolean useAlternate) {
        this.activity = activity;
        this.useAlternate = useAlternate;
    }

    @Override
    public void onSuccess(Log log) {
        MainActivity.saveStatetypeOf(activity, useAlternate ? 6 : 5);
        activity.processState();
    }

    @Override
    public void onError(Throwable t) {
        activity.logError("validateDeviceModel", t);
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

}
