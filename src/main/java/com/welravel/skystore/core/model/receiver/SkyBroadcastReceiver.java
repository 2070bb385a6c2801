/*
 * Adapts a platform broadcast receiver to a listener callback. Registration with the context
 * happens inside setListener, using the filter given at construction, and disable unregisters the
 * receiver. Until a listener is set, and after disable, deliveries go to the no-op listener.
 */
package com.welravel.skystore.core.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class SkyBroadcastReceiver implements Receiver {

    private final IntentFilter filter;
    private final Context context;

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onReceive(context, intent, this);
        }
    };

    /**
     * Starting at NO_OP means the inner receiver never needs a null check.
     */
    private ReceiverListener listener = ReceiverListener.NO_OP;

    public SkyBroadcastReceiver(Context context, IntentFilter filter) {
        this.filter = filter;
        this.context = context;
    }

    @Override
    public void setListener(ReceiverListener listener) {
        this.listener = listener;
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void disable() {
        // The listener is cleared before unregistering, so a broadcast arriving in between goes to
        // the no-op listener; an IllegalArgumentException from a receiver that is not registered
        // is caught and logged.
        listener = ReceiverListener.NO_OP;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(getClass().getSimpleName(), StringLookup.get(2178));
        }
    }

}
