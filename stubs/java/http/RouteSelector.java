package http;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.ServerUrl;

/** Stand-in for OkHttp's RouteSelector: the socket addresses a URL's host resolves to, tried in order. */
public final class RouteSelector {

    public final List<InetSocketAddress> routes = new ArrayList<>();

    public RouteSelector(ServerUrl url) throws UnknownHostException {
        // Resolves directly, with no proxy or client DNS, unlike OkHttp.
        for (InetAddress address : InetAddress.getAllByName(url.host)) {
            routes.add(new InetSocketAddress(address, url.port));
        }
    }
}
