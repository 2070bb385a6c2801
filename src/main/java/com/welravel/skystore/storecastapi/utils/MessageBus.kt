package com.welravel.skystore.storecastapi.utils

/** In-process events between the plug-in and its screens, by event name. */
object MessageBus {
    private val subscribers = mutableMapOf<String, MutableList<(Any?) -> Unit>>()

    @Synchronized
    fun subscribe(event: String, handler: (Any?) -> Unit) {
        subscribers.getOrPut(event) { mutableListOf() }.add(handler)
    }

    /** Removes every handler of the event, then calls onUnsubscribed. */
    fun unsubscribe(event: String, onUnsubscribed: () -> Unit) {
        synchronized(this) { subscribers.remove(event) }
        onUnsubscribed()
    }

    fun publish(event: String, data: Any? = null) {
        val handlers = synchronized(this) { subscribers[event]?.toList() }.orEmpty()
        handlers.forEach { it(data) }
    }
}
