/*
 * Callback for broadcasts that is also handed the receiver which got the intent.
 */
package com.welravel.skystore.core.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverListener {

    /**
     * Lambda that ignores every broadcast.
     */
    ReceiverListener NO_OP = (context, intent, receiver) -> {
    };

    void onReceive(Context context, Intent intent, BroadcastReceiver receiver);
}
