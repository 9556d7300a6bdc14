package net;

import compat.ConnectionPool;

import events.EventListenerFactory;

import interceptor.LoggingInterceptor;

import internal.Internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for OkHttp's OkHttpClient, renamed net.HttpClient: the settings its builder took, a connection pool,
 * and the dispatcher threads that run enqueued calls.
 */
public class HttpClient {

    static {
        Internal.instance = new HttpClientBuilder();
    }

    public final List<LoggingInterceptor> interceptors;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;
    public final List<ConnectionConfig> connectionSpecs;
    public final ConnectionPool connectionPool = new ConnectionPool();
    public final EventListenerFactory eventListenerFactory = new EventListenerFactory();
    /**
     * OkHttp's Dispatcher runs at most 64 calls, 5 per host, on non-daemon threads; here each
     * enqueued call gets a daemon thread at once, with no limit.
     */
    public final ExecutorService dispatcher = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpClient Dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    public HttpClient(HttpClientBuilder builder) {
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.connectionSpecs = builder.connectionSpecs;
    }

    public static class HttpClientBuilder extends Internal {

        public final List<LoggingInterceptor> interceptors = new ArrayList<>();
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public List<ConnectionConfig> connectionSpecs = List.of(ConnectionConfig.MODERN_TLS, ConnectionConfig.CLEARTEXT);
    }
}
