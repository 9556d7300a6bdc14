package compat;

import connection.RealConnectionPool;

/** Stand-in for OkHttp's ConnectionPool: the client's face of its RealConnectionPool. */
public final class ConnectionPool {
    public final RealConnectionPool delegate = new RealConnectionPool(5);
}
