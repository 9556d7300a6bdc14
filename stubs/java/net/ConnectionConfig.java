package net;

/**
 * Stand-in for OkHttp's ConnectionSpec, renamed net.ConnectionConfig: cleartext, or TLS with the versions and
 * cipher suites to enable (null: the socket's defaults).
 */
public final class ConnectionConfig {

    /**
     * OkHttp's MODERN_TLS lists approved cipher suites; here cipherSuites stays null, leaving the
     * socket's defaults.
     */
    public static final ConnectionConfig MODERN_TLS = new ConnectionConfig(new Builder(true));
    public static final ConnectionConfig CLEARTEXT = new ConnectionConfig(new Builder(false));

    public final boolean tls;
    public final String[] tlsVersions;
    public final String[] cipherSuites;

    public ConnectionConfig(Builder builder) {
        this.tls = builder.tls;
        this.tlsVersions = builder.tlsVersions;
        this.cipherSuites = builder.cipherSuites;
    }

    public static final class Builder {

        public boolean tls;
        public String[] tlsVersions;
        public String[] cipherSuites;

        Builder(boolean tls) {
            this.tls = tls;
            this.tlsVersions = tls ? new String[]{"TLSv1.3", "TLSv1.2"} : null;
        }

        public Builder(ConnectionConfig config) {
            this.tls = config.tls;
            this.tlsVersions = config.tlsVersions;
            this.cipherSuites = config.cipherSuites;
        }
    }
}
