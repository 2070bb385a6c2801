// Stand-in for Flutter's embedding (the host engine is not here): the engine's message link, carrying calls as objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Handles the calls sent to the channel; null removes the handler. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call to the other side's handler of the channel; the answer goes to result. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
