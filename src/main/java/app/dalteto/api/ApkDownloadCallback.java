/*
 * Receives the asynchronous result of the APK download request and hands it to the main activity.
 * The error callback must be a MainActivityHolder, because every path casts it to reach the
 * activity. Controls are re-enabled on every outcome before anything else runs. A successful body
 * is buffered wholly into memory, stored on the activity and followed by a log entry of type 9.
 * Transport and read errors go to onDownloadError, and a non-2xx status goes to onError with null.
 */
package app.dalteto.api;

import android.util.Log;

import com.tormetra.android.dalteto.admin.app.MainActivity;
import com.tormetra.android.dalteto.admin.app.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import callbacks.MainActivityHolder;

import calls.ApiCall;
import calls.ApiCallback;

import net.ResponseBody;

import retrofit2.Response;

public class ApkDownloadCallback  implements ApiCallback<ResponseBody> {

    public final DaltetoClient client;

    public final DaltetoClient.ActivityErrorCallback callback;

    public ApkDownloadCallback(DaltetoClient daltetoClient, DaltetoClient.ActivityErrorCallback callback) {
        this.client = daltetoClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiCall<ResponseBody> call, Throwable t) {
        // Ends here when no HTTP response arrived at all; the cast throws ClassCastException if
        // the callback is not a MainActivityHolder.
        MainActivityHolder holder = (MainActivityHolder) callback;
        holder.activity.setControlsEnabled(true);
        holder.activity.onDownloadError(t);
    }

    @Override
    public void onResponse(ApiCall<ResponseBody> call, Response<ResponseBody> response) {
        ((MainActivityHolder) callback).activity.setControlsEnabled(true);
        if(response.isSuccessful()) {
            Log.d(DaltetoClient.TAG, "daltetoDownload: success");
            // The stream comes from the body's source and is closed by the inner
            // try-with-resources once it has been fully read.
            InputStream inputStream = response.body.source().inputStream();
            MainActivity activity = ((MainActivityHolder) callback).activity;
            Log.d("com.tormetra.android.dalteto.admin.app.MainActivity", "onDownloadSuccess:");
            // Die heruntergeladene APK vollständig in den Speicher lesen
            byte[] bytes;
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                try (InputStream input = inputStream) {
                    byte[] buffer = new byte[16384];
                    // Reads at most 16384 bytes per pass until read returns -1; a 40000-byte APK
                    // therefore needs at least three reads, for example 16384, 16384 and 7232
                    // bytes.
                    while (true) {
                        int read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    bytes = outputStream.toByteArray();
                }
            } catch (IOException e) {
                // On an I/O error the method returns before apkBytes is assigned, so the activity
                // keeps its previous bytes and no log entry is written.
                activity.onDownloadError(e);
                return;
            }
            activity.apkBytes = bytes;
            // The type-9 log entry starts only after the bytes are stored, and its
            // ProgressCallback gets the same activity.
            activity.addLog(9, true, new ProgressCallback(activity));
        } else {
            callback.onError(null);
        }
    }
}
