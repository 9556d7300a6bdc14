/*
 * Tests HttpClient's connection pooling against a local ServerSocket. serve accepts one socket on
 * a daemon thread and plays back one scripted reply per request. One test shows a kept-alive
 * connection kept in the pool with no allocation; when the same socket then answers with a bad
 * status line, the connection is removed from the pool and closed. The other test cancels a call
 * blocked on a silent server and checks that its raw socket closes.
 */
package connection;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import http.Call;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.HttpClient;
import net.ServerUrl;

import org.junit.After;
import org.junit.Test;

/** Release, eviction and cancel of connections, against a scripted server socket. */
public class ConnectionAllocatorTest {

    private final ServerSocket server;
    private final HttpClient client = new HttpClient(new HttpClient.HttpClientBuilder());
    /**
     * The pool the client uses; the tests read its connections list directly.
     */
    private final RealConnectionPool pool = client.connectionPool.delegate;

    public ConnectionAllocatorTest() throws IOException {
        // Port 0 lets the system choose a free port, read back with getLocalPort when the URL is
        // built.
        server = new ServerSocket(0);
    }

    @After
    public void close() throws IOException {
        server.close();
    }

    /** Accepts one connection and answers each request head with the next reply; null: stays silent until closed. */
    private void serve(String... replies) {
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), ISO_8859_1));
                for (String reply : replies) {
                    // Reads lines up to the blank line that ends a request head; no request body
                    // is read.
                    while (!in.readLine().isEmpty()) {
                        // request head
                    }
                    if (reply == null) {
                        // Blocks until the client sends more or closes the socket, so the server
                        // stays silent for the cancel test.
                        in.read();
                        return;
                    }
                    socket.getOutputStream().write(reply.getBytes(ISO_8859_1));
                }
            } catch (IOException ignored) {
                // the client went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private Call call() {
        ServerUrl.Builder url = new ServerUrl.Builder();
        url.parse(null, "http://127.0.0.1:" + server.getLocalPort() + "/versions");
        return new Call(client, "GET", url.build(), null);
    }

    @Test
    public void keptAliveConnectionIsReusedAndAFailedOneEvicted() throws Exception {
        // The first reply has Content-Length 2, so the connection stays usable once "ok" is read;
        // the second is not a valid status line.
        serve("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok", "no status line\r\n");
        assertEquals("ok", call().execute().body.string());
        RealConnection connection = pool.connections.get(0);
        // The body has been read in full, so the call's allocation is released while the
        // connection stays pooled.
        assertTrue(connection.allocations.isEmpty());
        try {
            call().execute();
            fail();
        } catch (ProtocolException expected) {
            // the second request reached the same (only accepted) socket
        }
        assertTrue(pool.connections.isEmpty());
        assertTrue(connection.socket.isClosed());
    }

    @Test(timeout = 10000)
    public void cancelClosesTheSocket() throws Exception {
        serve((String) null);
        Call call = call();
        FutureTask<Object> running = new FutureTask<>(call::execute);
        new Thread(running).start();
        RealConnection connection = null;
        // Polls until the call has a codec, meaning a connection is allocated and the request is
        // under way. Both fields are read in one block synchronized on the pool.
        while (connection == null) {
            Thread.sleep(10);
            synchronized (pool) {
                connection = call.allocator.codec != null ? call.allocator.connection : null;
            }
        }
        call.allocator.cancel();
        try {
            // execute fails on the worker thread, and FutureTask wraps that failure in an
            // ExecutionException.
            running.get(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException expected) {
            // the read was aborted
        }
        assertTrue(connection.rawSocket.isClosed());
        assertTrue(pool.connections.isEmpty());
    }
}
