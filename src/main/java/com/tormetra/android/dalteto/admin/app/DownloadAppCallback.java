package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import helpers.DownloadAppHandler;

/**
 * "downloadApp"-Callback.
 */
public class DownloadAppCallback implements MainActivity.Callback {
    public final MainActivity activity;

    public DownloadAppCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Log log) {
        android.util.Log.d("com.tormetra.android.dalteto.admin.app.MainActivity", "doDownloadApp");
        // Controls stay disabled while the download runs; DownloadAppHandler receives the log.
        activity.setControlsEnabled(false);
        try {
            activity.serverClient.downloadApp(log.id, log.created, new DownloadAppHandler(activity, log));
        } catch (Exception e) {
            activity.onDownloadError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

}
