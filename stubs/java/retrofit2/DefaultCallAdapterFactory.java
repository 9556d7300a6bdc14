package retrofit2;

import calls.ApiCall;
import calls.ApiCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/** Stand-in for Retrofit's DefaultCallAdapterFactory: ApiCall return types, whose callbacks run on the callback executor. */
public final class DefaultCallAdapterFactory extends CallAdapter.Factory {

    private final Executor callbackExecutor;

    public DefaultCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter get(Type returnType) {
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != ApiCall.class) {
            return null;
        }
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(ApiCall<Object> call) {
                // Retrofit returns the call unwrapped when its callback executor is null; this
                // always wraps it, so a null executor fails when a result is delivered.
                return (ApiCall<Object>) callback -> call.enqueue(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(ApiCall<Object> c, Response<Object> response) {
                        callbackExecutor.execute(() -> callback.onResponse(c, response));
                    }

                    @Override
                    public void onFailure(ApiCall<Object> c, Throwable t) {
                        callbackExecutor.execute(() -> callback.onFailure(c, t));
                    }
                });
            }
        };
    }
}
