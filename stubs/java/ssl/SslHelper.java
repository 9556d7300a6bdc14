package ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/** Stand-in for the TLS provider set-up the client runs: fails early when the platform offers no TLS 1.2. */
public final class SslHelper {

    private SslHelper() {
    }

    public static void configure() throws NoSuchAlgorithmException {
        SSLContext.getInstance("TLSv1.2");
    }
}
