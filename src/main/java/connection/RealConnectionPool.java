/*
 * Keeps every connection of the client in one list and hands an idle one to a new call.
 * RouteHolder adds to the list and acquires connections while holding this object's monitor.
 */
package connection;

import internal.Protocols;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The client's connections, busy and idle; its monitor guards every allocation. With maxIdleConnections 0 a
 * released connection is evicted instead of kept.
 */
public final class RealConnectionPool {

    public final int maxIdleConnections;
    public final List<RealConnection> connections = new ArrayList<>();

    public RealConnectionPool(int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    /**
     * Acquires an idle, healthy connection to the same scheme, host and port for the allocator, evicting dead idle
     * ones on the way; null when there is none. The caller holds this pool's lock.
     */
    public RealConnection get(String key, ConnectionAllocator allocator) {
        for (Iterator<RealConnection> i = connections.iterator(); i.hasNext(); ) {
            RealConnection connection = i.next();
            // Skips connections to other servers, connections still held by an allocator, and
            // those marked for no new streams; the first match in list order wins.
            if (!connection.key.equals(key) || !connection.allocations.isEmpty() || connection.noNewStreams) {
                continue;
            }
            if (connection.isHealthy()) {
                allocator.acquire(connection);
                return connection;
            }
            // An idle connection that fails the probe is removed from the list and its socket
            // closed, then the search goes on.
            i.remove();
            Protocols.closeQuietly(connection.socket);
        }
        return null;
    }
}
