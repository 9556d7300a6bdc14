package androidx.emoji2.text;

import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.tormetra.android.dalteto.admin.app.MainActivity;

/**
 * Draws the QR code of the protocol URL into the ImageView it is posted to, sized to the view.
 */
public class e_2 implements Runnable {
    private final MainActivity activity;
    private final ImageView view;
    private final String url;

    public e_2(MainActivity activity, ImageView view, String url) {
        this.activity = activity;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            view.setImageBitmap(activity.createQrBitmap(url, Math.min(view.getWidth(), view.getHeight())));
        } catch (WriterException e) {
            Log.e("androidx.emoji2.text.e_2", "QR code not created", e);
        }
    }
}
