/*
 * Wraps a platform broadcast receiver so callers supply a listener instead of subclassing.
 * setListener stores the listener and also registers with the context using the given filter;
 * disable swaps in the no-op listener and unregisters.
 */
package com.welravel.skystore.core.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class DownloadDeletedReceiver implements Receiver {

    private final IntentFilter filter;
    private final Context context;

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener field is read on each delivery, and the inner receiver passes itself
            // along.
            listener.onReceive(context, intent, this);
        }
    };

    private ReceiverListener listener = ReceiverListener.NO_OP;

    public DownloadDeletedReceiver(Context context, IntentFilter filter) {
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
        listener = ReceiverListener.NO_OP;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(getClass().getSimpleName(), StringLookup.get(1486));
        }
    }

}
