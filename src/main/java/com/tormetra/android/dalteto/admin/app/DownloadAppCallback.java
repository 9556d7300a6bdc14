/*
 * Starts the app download once its Log entry exists. It passes the entry's id and creation time,
 * plus a MainActivityHolder, to the server client. Any exception thrown while starting goes to
 * onDownloadError. A failed Log step shows the server error and the retry button.
 */
package com.tormetra.android.dalteto.admin.app;

import com.tormetra.android.dalteto.admin.db.entity.Log;

import callbacks.MainActivityHolder;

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
        // Controls stay disabled while the download runs; MainActivityHolder receives the log.
        activity.setControlsEnabled(false);
        try {
            activity.serverClient.startDaltetoDownload(log.id, log.created, new MainActivityHolder(activity, log));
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
