package events;

import http.EventListener;

/** Stand-in for OkHttp's EventListener.Factory: hands every call the client's one listener. */
public final class EventListenerFactory {
    public final EventListener listener = new EventListener();
}
