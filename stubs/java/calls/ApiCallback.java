package calls;

import retrofit2.Response;

/** Stand-in for Retrofit's Callback, renamed calls.ApiCallback: an HTTP response, or the failure that prevented one. */
public interface ApiCallback<T> {
    void onResponse(ApiCall<T> call, Response<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
