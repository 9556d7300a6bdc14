/*
 * Handles a String reply and continues only on a 2xx status whose body reads "true", in which case
 * it calls the listener's next consumer with its argument. Every other outcome goes to onError,
 * carrying the transport throwable or null. The callback must be a
 * MainActivity.DownloadCheckListener.
 */
package app.dalteto.api;

import com.tormetra.android.dalteto.admin.app.MainActivity;

import calls.ApiCall;
import calls.ApiCallback;

import retrofit2.Response;

public class DownloadCheckCallback  implements ApiCallback<String> {

    public final DaltetoClient.DownloadErrorCallback callback;

    public DownloadCheckCallback(DaltetoClient daltetoClient, DaltetoClient.DownloadErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiCall<String> call, Throwable t) {
        callback.onError(t);
    }

    @Override
    public void onResponse(ApiCall<String> call, Response<String> response) {
        if(response.isSuccessful()) {
            String body = response.body;
            // " TRUE\n" passes after trim and case-insensitive comparison, while "false", an empty
            // body or a null body end in onError(null).
            if(body != null && body.trim().equalsIgnoreCase("true")) {
                MainActivity.DownloadCheckListener listener = (MainActivity.DownloadCheckListener) callback;
                listener.next.accept(listener.argument);
            } else {
                callback.onError(null);
            }
        } else {
            callback.onError(null);
        }
    }
}
