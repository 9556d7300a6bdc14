package http;

import connection.ConnectionAllocator;
import connection.HttpCodec;
import connection.RealConnection;
import connection.RouteHolder;

import interceptor.LoggingInterceptor;

import java.io.IOException;

import net.HttpClient;
import net.RequestBody;
import net.ResponseBody;
import net.ServerUrl;

import retrofit2.Response;

/**
 * Stand-in for OkHttp's RealCall, renamed http.Call: one HTTP/1.1 exchange on a connection its
 * ConnectionAllocator finds (pooled or new); a kept-alive connection goes back to the pool, a failed one is evicted.
 */
public final class Call {

    public final HttpClient client;
    public final String method;
    public final ServerUrl url;
    public final RequestBody body;
    public final ConnectionAllocator allocator;

    public Call(HttpClient client, String method, ServerUrl url, RequestBody body) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.body = body;
        this.allocator = new ConnectionAllocator(client, this);
    }

    /**
     * No interceptor chain, retry or redirect follows, and a second execute is not refused, unlike
     * OkHttp's RealCall.
     */
    public Response<ResponseBody> execute() throws IOException {
        log("--> " + method + " " + url);
        allocator.timeout.enter();
        try {
            allocator.routeSelector = new RouteSelector(url);
            allocator.routeHolder = new RouteHolder(allocator);
            HttpCodec codec = new HttpCodec(allocator.routeHolder.find(url));
            synchronized (allocator.connectionPool) {
                if (allocator.canceled) {
                    throw new IOException("Canceled");
                }
                allocator.codec = codec;
            }
            codec.writeRequest(method, url, body);
            allocator.codecFinished(codec, true, false, null);
            Response<ResponseBody> response = codec.readResponse();
            allocator.codecFinished(codec, false, true, null);
            allocator.noNewStreams(null);
            log("<-- " + response.code + " " + url + " (" + response.body.bytes.length + "-byte body)");
            return response;
        } catch (IOException e) {
            synchronized (allocator.connectionPool) {
                RealConnection connection = allocator.connection;
                if (connection != null) {
                    connection.noNewStreams = true;
                }
            }
            allocator.detachCodec();
            IOException reported = allocator.noNewStreams(e);
            log("<-- HTTP FAILED: " + reported);
            throw reported;
        }
    }

    /**
     * Interceptors only receive log lines here; OkHttp's chain hands each one the request, which
     * it may change.
     */
    private void log(String message) {
        for (LoggingInterceptor interceptor : client.interceptors) {
            interceptor.log(message);
        }
    }
}
