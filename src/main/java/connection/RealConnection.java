/*
 * Holds one open socket to a server together with its buffered streams. connect dials with a
 * timeout and, for https, wraps the raw socket in TLS, applies the spec's versions and suites,
 * handshakes and verifies the host name. HttpCodec then uses in and out. The pool and RouteHolder
 * read key, allocations and noNewStreams to decide reuse, call isHealthy to probe an idle
 * connection, and call cancel to abort.
 */
package connection;

import internal.Protocols;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import net.ConnectionConfig;
import net.HttpClient;
import net.ServerUrl;

/** One socket to a server (TLS over the raw socket for https), carrying one exchange at a time. */
public final class RealConnection {

    static final int TIMEOUT_MILLIS = 10_000;

    /** Scheme, host and port: calls with the same key may share this connection. */
    public final String key;
    /**
     * The allocators holding this connection. An empty list means idle, and the pool's get hands
     * out only idle connections.
     */
    public final List<Reference<ConnectionAllocator>> allocations = new ArrayList<>();
    public Socket rawSocket;
    public Socket socket;
    public BufferedInputStream in;
    public OutputStream out;
    public long idleAtNanos = Long.MAX_VALUE;
    public boolean noNewStreams;
    public int successCount;

    public RealConnection(String key) {
        this.key = key;
    }

    /** Connects to the address with the client's first connection spec that fits the URL's scheme. */
    public void connect(HttpClient client, ServerUrl url, InetSocketAddress address) throws IOException {
        boolean https = url.scheme.equals("https");
        // The first spec whose tls flag matches the scheme wins; if none matches,
        // UnknownServiceException is thrown before any socket is opened.
        ConnectionConfig config = client.connectionSpecs.stream().filter(c -> c.tls == https).findFirst()
                .orElseThrow(() -> new UnknownServiceException(url.scheme + " is not enabled by the client's connection specs"));
        rawSocket = new Socket();
        rawSocket.connect(address, TIMEOUT_MILLIS);
        rawSocket.setSoTimeout(TIMEOUT_MILLIS);
        socket = rawSocket;
        if (https) {
            // With autoClose true, closing the TLS socket also closes rawSocket, and closing
            // rawSocket in cancel also breaks the TLS layer on top of it.
            SSLSocket sslSocket = (SSLSocket) client.sslSocketFactory.createSocket(rawSocket, url.host, url.port, true);
            if (config.tlsVersions != null) {
                sslSocket.setEnabledProtocols(config.tlsVersions);
            }
            if (config.cipherSuites != null) {
                sslSocket.setEnabledCipherSuites(config.cipherSuites);
            }
            socket = sslSocket;
            sslSocket.startHandshake();
            // The check runs after the handshake because the session it inspects exists only then.
            // A mismatch throws an IOException, so RouteHolder closes rawSocket and tries its next
            // route.
            if (!client.hostnameVerifier.verify(url.host, sslSocket.getSession())) {
                throw new SSLPeerUnverifiedException("Hostname " + url.host + " not verified");
            }
        }
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
    }

    /** An idle connection is healthy while its socket is open and the server has not closed its side. */
    public boolean isHealthy() {
        try {
            socket.setSoTimeout(1);
            try {
                // mark and reset put back a byte that did arrive, so the next response read loses
                // nothing; a result of -1 means the server closed its side.
                in.mark(1);
                if (in.read() == -1) {
                    return false;
                }
                in.reset();
            } catch (SocketTimeoutException expected) {
                // nothing to read: still open
            }
            socket.setSoTimeout(TIMEOUT_MILLIS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Aborts whatever runs on this connection. */
    public void cancel() {
        Protocols.closeQuietly(rawSocket);
    }
}
