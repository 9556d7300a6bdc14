/*
 * Tries the pool first under its lock, then dials each route in order outside the lock. Each
 * attempt is published as pendingConnection so a cancel can close it, and a connection that
 * succeeds is added to the pool already acquired by the allocator.
 */
package connection;

import internal.Protocols;

import java.io.IOException;
import java.net.InetSocketAddress;

import net.ServerUrl;

/** Finds an allocator its connection: a pooled one to the same server, or a new one over the first route that connects. */
public final class RouteHolder {

    public final ConnectionAllocator allocator;
    /** The connection being set up, which cancel closes. */
    public RealConnection pendingConnection;

    public RouteHolder(ConnectionAllocator allocator) {
        this.allocator = allocator;
    }

    public RealConnection find(ServerUrl url) throws IOException {
        RealConnectionPool pool = allocator.connectionPool;
        String key = url.scheme + "://" + url.host + ":" + url.port;
        synchronized (pool) {
            RealConnection pooled = pool.get(key, allocator);
            if (pooled != null) {
                return pooled;
            }
        }
        IOException failure = null;
        for (InetSocketAddress route : allocator.routeSelector.routes) {
            RealConnection connection = new RealConnection(key);
            try {
                synchronized (pool) {
                    // Cancellation is checked under the pool lock both before dialing and after
                    // it, so a cancel that arrives mid-connect keeps the new connection out of the
                    // pool.
                    checkNotCanceled();
                    pendingConnection = connection;
                }
                connection.connect(allocator.client, url, route);
                synchronized (pool) {
                    pendingConnection = null;
                    checkNotCanceled();
                    pool.connections.add(connection);
                    allocator.acquire(connection);
                }
                return connection;
            } catch (IOException e) {
                Protocols.closeQuietly(connection.rawSocket);
                // A cancel ends the search at once instead of trying further routes.
                if (allocator.isCanceled()) {
                    throw new IOException("Canceled", e);
                }
                if (failure != null) {
                    // Earlier failures ride along as suppressed exceptions: with two failing
                    // routes, the second exception is thrown carrying the first.
                    e.addSuppressed(failure);
                }
                failure = e;
            }
        }
        // When there are no routes at all, the plain No route message is thrown.
        throw failure != null ? failure : new IOException("No route to " + url.host);
    }

    private void checkNotCanceled() throws IOException {
        if (allocator.canceled) {
            throw new IOException("Canceled");
        }
    }
}
