package net;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

/** Stand-in for OkHttp's HttpUrl, renamed net.ServerUrl: an http or https URL, parsed through java.net.URI. */
public final class ServerUrl {

    public final URI uri;
    public final String scheme;
    public final String host;
    public final int port;
    public final List<String> pathSegments;

    private ServerUrl(URI uri) {
        this.uri = uri;
        this.scheme = uri.getScheme().toLowerCase();
        // The host keeps its case; HttpUrl lowercases it.
        this.host = uri.getHost();
        this.port = uri.getPort() != -1 ? uri.getPort() : scheme.equals("https") ? 443 : 80;
        // Segments stay percent-encoded here, whereas HttpUrl.pathSegments() decodes them.
        this.pathSegments = Arrays.asList(path().substring(1).split("/", -1));
    }

    /** The path to send in the request line ("/" when empty). */
    public String path() {
        return uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public static final class Builder {

        private URI uri;

        /** Takes the URL text, resolved against base when one is given. */
        public void parse(ServerUrl base, String input) {
            uri = base == null ? URI.create(input) : base.uri.resolve(input);
        }

        public ServerUrl build() {
            if (uri.getScheme() == null || !uri.getScheme().matches("(?i)https?") || uri.getHost() == null) {
                throw new IllegalArgumentException("Expected an http or https URL with a host: " + uri);
            }
            return new ServerUrl(uri);
        }
    }
}
