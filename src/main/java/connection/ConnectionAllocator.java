/*
 * Tracks one call's hold on a pooled connection and its codec, with state guarded by the
 * connection pool's monitor. acquire registers the allocator on a connection through a weak
 * CallReference. codecFinished and noNewStreams lead into finish. finish can call deallocate,
 * which removes the reference and either leaves the connection idle in the pool or evicts it,
 * returning its socket for closing outside the lock. cancel snapshots the codec or connection
 * under the lock and aborts it outside. On expiry, the timeout triggers cancel, and finish turns
 * an expired timeout into an InterruptedIOException.
 */
package connection;

import compat.ConnectionPool;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import events.EventListenerFactory;
import http.Call;
import http.EventListener;
import net.HttpClient;
import http.RouteSelector;
import internal.Internal;
import internal.Protocols;
import io.AsyncTimeout;

/**
 * Ties a call to its connection and codec and releases both when the call is done or canceled.
 */
public final class ConnectionAllocator {
  public final HttpClient client;
  public final RealConnectionPool connectionPool;
  public final Call call;
  public final EventListener eventListener;

  /**
   * On expiry this cancels the call. finish later asks timeout.exit() whether that expiry
   * happened.
   */
  public final AsyncTimeout timeout = new AsyncTimeout() {
    @Override public void timedOut() {
      cancel();
    }
  };

  public RouteSelector routeSelector;
  /**
   * Only its pendingConnection is read, by cancel, where it takes precedence over connection.
   */
  public RouteHolder routeHolder;
  public RealConnection connection;
  /**
   * Non-null while a stream uses the connection. finish rejects dataPresent while it is set, and
   * codecFinished or detachCodec clear it.
   */
  @Nullable public HttpCodec codec;

  /**
   * These flags are read and written under connectionPool's monitor. Once noNewStreams is set,
   * finish may deallocate without dataPresent, and detachCodec throws.
   */
  public boolean timeoutReported;
  public boolean canceled;
  public boolean requestDone;
  public boolean responseDone;
  public boolean noNewStreams;
  /**
   * Stored in each CallReference that acquire creates.
   */
  @Nullable public Object callStackTrace;

  /**
   * A null Internal.instance makes requireNonNull throw, and a wrong runtime type makes a cast
   * throw. The listener comes from the client's factory, and the timeout is set to zero
   * milliseconds.
   */
  public ConnectionAllocator(HttpClient client, Call call) {
    this.client = client;
    Internal internal = Internal.instance;
    ConnectionPool pool = client.connectionPool;
    Objects.requireNonNull((HttpClient.HttpClientBuilder) internal);
    this.connectionPool = (RealConnectionPool) pool.delegate;
    this.call = call;
    this.eventListener = (EventListener) ((EventListenerFactory) client.eventListenerFactory).listener;
    this.timeout.timeout(0, TimeUnit.MILLISECONDS);
  }

  /**
   * The lock only covers the snapshot; the cancel or socket close runs after it is left. The codec
   * wins, then the route holder's pending connection, then the acquired connection. Example: codec
   * null and pendingConnection P, so P's raw socket is closed.
   */
  public void cancel() {
    HttpCodec codecToCancel;
    RealConnection connectionToCancel;
    synchronized (connectionPool) {
      canceled = true;
      codecToCancel = codec;
      RouteHolder holder = routeHolder;
      if (holder == null || (connectionToCancel = holder.pendingConnection) == null) {
        connectionToCancel = connection;
      }
    }
    if (codecToCancel != null) {
      codecToCancel.delegate.cancel();
    } else if (connectionToCancel != null) {
      Protocols.closeQuietly(connectionToCancel.rawSocket);
    }
  }

  /**
   * Returns the error to report after possibly releasing the connection. It throws if dataPresent
   * is true while a codec is attached. deallocate runs only with a connection, no codec, and
   * dataPresent or noNewStreams set. The evicted socket is closed outside the lock.
   */
  @Nullable public final IOException finish(@Nullable IOException e, boolean dataPresent) {
    RealConnection releasedConnection;
    Socket socket;
    boolean invokeAllocatorFailed;
    synchronized (connectionPool) {
      if (dataPresent && codec != null) {
        throw new IllegalStateException("cannot release connection while it is in use");
      }
      releasedConnection = connection;
      socket = releasedConnection != null && codec == null && (dataPresent || noNewStreams) ? deallocate() : null;
      // releasedConnection stays non-null only when deallocate actually cleared connection.
      if (connection != null) releasedConnection = null;
      invokeAllocatorFailed = noNewStreams && codec == null;
    }
    Protocols.closeQuietly(socket);

    if (releasedConnection != null) {
      Objects.requireNonNull(eventListener);
    }

    if (invokeAllocatorFailed) {
      // A call that ran into its timeout reports an InterruptedIOException.
      if (!timeoutReported && timeout.exit()) {
        // Example: an earlier SocketException becomes the cause. With e null, the timeout
        // exception has no cause.
        InterruptedIOException ioe = new InterruptedIOException("timeout");
        if (e != null) {
          ioe.initCause(e);
        }
        e = ioe;
      }
      Objects.requireNonNull(eventListener);
    }
    return e;
  }

  /** Returns the socket to close, if the released connection was evicted from the pool. */
  @Nullable public Socket deallocate() {
    // Disconnect the call from the connection. The call has either succeeded or failed.
    int index = -1;
    // Identity search over the weak references. A cleared reference yields null and never matches.
    for (int i = 0, size = connection.allocations.size(); i < size; ++i) {
      Reference<ConnectionAllocator> reference = connection.allocations.get(i);
      if (reference.get() == this) {
        index = i;
        break;
      }
    }

    // Throws when this allocator is not registered on its connection.
    if (index == -1) throw new IllegalStateException();

    RealConnection released = connection;
    released.allocations.remove(index);
    connection = null;

    // If this was the last allocation, the connection either stays idle in the pool or is evicted.
    if (released.allocations.isEmpty()) {
      // The idle start time is set before the keep-or-evict choice, so it is recorded either way.
      released.idleAtNanos = System.nanoTime();
      RealConnectionPool pool = connectionPool;
      boolean evict;
      // Example: noNewStreams false with maxIdleConnections 5 keeps the connection idle.
      // noNewStreams true or maxIdleConnections 0 removes it and returns its socket.
      if (!released.noNewStreams && pool.maxIdleConnections != 0) {
        // notifyAll needs the pool's monitor, which finish holds when it calls deallocate.
        pool.notifyAll();
        evict = false;
      } else {
        pool.connections.remove(released);
        evict = true;
      }
      if (evict) {
        return released.socket;
      }
    }

    return null;
  }

  public void acquire(RealConnection connection) {
    // Throws if a connection is already held. This method takes no lock itself.
    if (this.connection != null) throw new IllegalStateException();
    this.connection = connection;
    connection.allocations.add(new CallReference(this, callStackTrace));
  }

  /** Drops the codec after a failure, unless no new streams are allowed anymore. */
  public void detachCodec() {
    synchronized (connectionPool) {
      // Throws IllegalStateException when noNewStreams is set; otherwise only the codec reference
      // is cleared.
      if (noNewStreams) {
        throw new IllegalStateException();
      }
      codec = null;
    }
  }

  /**
   * Releases the codec once both its request and its response are done.
   *
   * @return the given error, or the error reported while releasing the connection.
   */
  @Nullable public IOException codecFinished(HttpCodec codecToFinish,
                                boolean requestDone, boolean responseDone, @Nullable IOException e) {
    boolean accountCall;
    synchronized (connectionPool) {
      HttpCodec current = this.codec;
      // A codec that is no longer current returns e unchanged and touches no flags.
      if (codecToFinish != current) {
        return e;
      }
      accountCall = true;
      // changed becomes true only when this call sets requestDone or responseDone for the first
      // time.
      boolean changed;
      if (requestDone) {
        changed = !this.requestDone;
        this.requestDone = true;
      } else {
        changed = false;
      }
      if (responseDone) {
        if (!this.responseDone) {
          changed = true;
        }
        this.responseDone = true;
      }
      // Example: request already done, then responseDone arrives. changed is true, successCount
      // rises, the codec is dropped and finish runs. A repeated responseDone finds changed false
      // and skips finish.
      if (this.requestDone && this.responseDone && changed) {
        current.connection().successCount++;
        this.codec = null;
      } else {
        accountCall = false;
      }
    }
    return accountCall ? finish(e, false) : e;
  }

  public boolean isCanceled() {
    // Read under the same monitor that cancel writes under.
    synchronized (connectionPool) {
      return canceled;
    }
  }

  /** Forbids new streams and releases the connection if it is no longer in use. */
  @Nullable public IOException noNewStreams(@Nullable IOException e) {
    synchronized (connectionPool) {
      // Set before calling finish, so finish, with dataPresent false, can still deallocate and
      // check the timeout.
      noNewStreams = true;
    }
    return finish(e, false);
  }

  /**
   * The connection's list holds the allocator only weakly, so the list alone does not keep it
   * reachable. callStackTrace stays with the reference even after the referent is cleared.
   */
  public static final class CallReference extends WeakReference<ConnectionAllocator> {
    public final Object callStackTrace;

    public CallReference(ConnectionAllocator referent, Object callStackTrace) {
      super(referent);
      this.callStackTrace = callStackTrace;
    }
  }
}
