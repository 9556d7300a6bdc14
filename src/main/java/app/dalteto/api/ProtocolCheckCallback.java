/*
 * Maps a String reply to onResult, passing true only when a 2xx body trims to "true" in any case.
 * A non-2xx status reports onError(null), and a failed transport passes its throwable on.
 */
package app.dalteto.api;

import calls.ApiCall;
import calls.ApiCallback;

import retrofit2.Response;

public class ProtocolCheckCallback  implements ApiCallback<String> {

    public final DaltetoClient.BooleanCallback listener;

    public ProtocolCheckCallback(DaltetoClient daltetoClient, DaltetoClient.BooleanCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiCall<String> call, Throwable t) {
        listener.onError(t);
    }

    @Override
    public void onResponse(ApiCall<String> call, Response<String> response) {
        if(response.isSuccessful()) {
            String body = response.body;
            // A successful but empty or null body is a false result, not an error.
            listener.onResult(body != null && body.trim().equalsIgnoreCase("true"));
        } else {
            listener.onError(null);
        }
    }
}
