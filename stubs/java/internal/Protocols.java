package internal;

import java.io.IOException;
import java.net.Socket;

/** Stand-in for OkHttp's Util.closeQuietly(Socket): closes a socket, if any, ignoring failure. */
public final class Protocols {

    private Protocols() {
    }

    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
