/*
 * On success, stores code 11 and calls processState to move on. On failure, shows the server error
 * and makes the retry button visible.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

public class ResetCallback implements MainActivity.Callback {
    public final MainActivity activity;

    public ResetCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Log log) {
        MainActivity.saveStatetypeOf(activity, 11);
        activity.processState();
    }

    @Override
    public void onError(Throwable t) {
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

}
