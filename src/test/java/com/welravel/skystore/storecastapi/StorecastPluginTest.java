/*
 * Drives StorecastPlugin through a hand-made BinaryMessenger. The plugin's handler for each
 * channel is kept in a map, and calls go to the StoreCastManagerApi handler. Every reply and every
 * event the plugin sends back is written to one list in the order it happens. With no cast device
 * present, initialise should answer an empty list and then announce an empty device list.
 * getDeviceList and connectToDevice should fail, and resume should be unimplemented.
 */
package com.welravel.skystore.storecastapi;

import static org.junit.Assert.assertEquals;


import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class StorecastPluginTest {

    /** The engine's side: calls go to the handler of their channel; answers and events are recorded. */
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> record = new ArrayList<>();
    private final BinaryMessenger engine = new BinaryMessenger() {
        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            // Keeps the handler the plugin registers while attaching, so call() can reach it by
            // channel name.
            handlers.put(channel, handler);
        }

        @Override
        public void send(String channel, MethodCall call, MethodChannel.Result result) {
            // Events from the plugin are recorded as channel, method and arguments, and each is
            // answered with a null success.
            record.add(channel + "." + call.method + " " + call.arguments);
            result.success(null);
        }
    };

    private void call(String method, Object arguments) {
        handlers.get("StoreCastManagerApi").onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                record.add(method + " -> " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                record.add(method + " failed");
            }

            @Override
            public void notImplemented() {
                record.add(method + " not implemented");
            }
        });
    }

    @Test
    public void withNoCastDeviceTheListIsEmptyAndNoDeviceCanBeReached() {
        // The app selects its environment at start; the receiver id comes from it.
        EnvironmentHelper.setDefaultEnvironment(RuntimeEnvironment.getApplication());
        new StorecastPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine));

        call("initialise", Collections.singletonList(Collections.singletonList("APP1")));
        call("getDeviceList", null);
        call("connectToDevice", Collections.singletonList(List.of("tv-1", "Living room")));
        call("resume", null);

        // initialise answers before sending its device list event, so its reply comes first in the
        // record.
        assertEquals(List.of("initialise -> []",
                "StoreCastManagerObserver.deviceListDidChange [[]]",
                "getDeviceList failed",
                "connectToDevice failed",
                "resume not implemented"), record);
    }
}
