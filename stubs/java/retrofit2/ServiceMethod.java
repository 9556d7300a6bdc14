package retrofit2;

import calls.ApiCall;
import calls.ApiCallback;

import http.Call;
import http.GetRequest;
import http.PathParam;
import http.PostRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.RequestBody;
import net.ResponseBody;
import net.ServerUrl;

/** Stand-in for Retrofit's ServiceMethod: a service method's annotations, call adapter and converter, turned into calls. */
public final class ServiceMethod {

    private final Retrofit retrofit;
    private final String httpMethod;
    private final String relativeUrl;
    private final Annotation[][] parameterAnnotations;
    private final CallAdapter adapter;
    private final Converter<?> converter;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        GetRequest get = method.getAnnotation(GetRequest.class);
        PostRequest post = method.getAnnotation(PostRequest.class);
        if (get == null && post == null) {
            throw new IllegalArgumentException("HTTP method annotation is required: " + method);
        }
        httpMethod = get != null ? "GET" : "POST";
        relativeUrl = get != null ? get.value() : post.value();
        parameterAnnotations = method.getParameterAnnotations();
        adapter = first(retrofit.callAdapterFactories, f -> f.get(method.getGenericReturnType()), method);
        converter = first(retrofit.converterFactories, f -> f.responseBodyConverter(adapter.responseType()), method);
    }

    private static <F, T> T first(List<F> factories, Function<F, T> offer, Method method) {
        return factories.stream().map(offer).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No call adapter or converter for " + method));
    }

    public Object invoke(Object[] args) {
        String path = relativeUrl;
        RequestBody body = null;
        for (int i = 0; i < args.length; i++) {
            Annotation annotation = parameterAnnotations[i][0];
            if (annotation instanceof PathParam) {
                // Retrofit rejects a null path value; here it becomes the text null.
                path = path.replace("{" + ((PathParam) annotation).value() + "}",
                        URLEncoder.encode(String.valueOf(args[i]), StandardCharsets.UTF_8).replace("+", "%20"));
            } else {
                body = (RequestBody) args[i];
            }
        }
        ServerUrl.Builder url = new ServerUrl.Builder();
        url.parse(retrofit.baseUrl, path);
        Call call = new Call(retrofit.client, httpMethod, url.build(), body);
        return adapter.adapt(new ApiCall<Object>() {
            @Override
            public void enqueue(ApiCallback<Object> callback) {
                retrofit.client.dispatcher.execute(() -> {
                    Response<Object> response;
                    try {
                        Response<ResponseBody> raw = call.execute();
                        // Retrofit keeps a non-2xx body as errorBody() and skips the converter for
                        // 204 and 205; here the error body is dropped and a 204 or 205 body still
                        // goes through the converter.
                        response = new Response<>(raw.code, raw.isSuccessful() ? converter.convert(raw.body) : null);
                    } catch (Throwable t) {
                        callback.onFailure(this, t);
                        return;
                    }
                    callback.onResponse(this, response);
                });
            }
        });
    }
}
