/*
 * When run, asks MainActivity for a square QR bitmap of the URL, with its edge set to the smaller
 * of the view's width and height, and sets it on the view.
 */
package com.tormetra.android.dalteto.admin.app;

import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.WriterException;

/**
 * Draws the QR code of the protocol URL into the ImageView it is posted to, sized to the view.
 */
public class QrCodeDrawer implements Runnable {
    private final MainActivity activity;
    private final ImageView view;
    private final String url;

    public QrCodeDrawer(MainActivity activity, ImageView view, String url) {
        this.activity = activity;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // For a 300 by 200 view the bitmap is 200 pixels square, so it fits both sides; a view
            // that has not been measured yet gives size 0.
            view.setImageBitmap(activity.createQrBitmap(url, Math.min(view.getWidth(), view.getHeight())));
        } catch (WriterException e) {
            // A failed encode is only logged, and the view keeps whatever image it had.
            Log.e("com.tormetra.android.dalteto.admin.app.QrCodeDrawer", "QR code not created", e);
        }
    }
}
