package com.welravel.skystore.storecastapi.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process events between the plug-in and its screens, by event name.
 */
public final class MessageBus {

    public interface Handler {
        void onEvent(Object data);
    }

    private static final Map<String, List<Handler>> subscribers = new HashMap<>();

    private MessageBus() {
    }

    public static synchronized void subscribe(String event, Handler handler) {
        List<Handler> handlers = subscribers.get(event);
        if (handlers == null) {
            handlers = new ArrayList<>();
            subscribers.put(event, handlers);
        }
        handlers.add(handler);
    }

    /**
     * Removes every handler of the event, then runs onUnsubscribed.
     */
    public static void unsubscribe(String event, Runnable onUnsubscribed) {
        synchronized (MessageBus.class) {
            subscribers.remove(event);
        }
        onUnsubscribed.run();
    }

    public static void publish(String event, Object data) {
        List<Handler> handlers;
        synchronized (MessageBus.class) {
            handlers = subscribers.containsKey(event) ? new ArrayList<>(subscribers.get(event)) : new ArrayList<>();
        }
        for (Handler handler : handlers) {
            handler.onEvent(data);
        }
    }
}
