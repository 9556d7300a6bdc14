package http;

/** Stand-in for OkHttp's EventListener: the listener a call's allocator holds; this client reports no events. */
public class EventListener {
}
