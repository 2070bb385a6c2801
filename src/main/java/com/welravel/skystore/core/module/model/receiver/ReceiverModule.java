/*
 * Builds broadcast receivers bound to the application context; the two factories differ only in
 * the action their IntentFilter matches, and each call creates a new receiver.
 */
package com.welravel.skystore.core.module.model.receiver;

import static com.welravel.skystore.core.module.MainAppModule.mainAppContext;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.receiver.SkyBroadcastReceiver;

import lua.StringLookup;

public class ReceiverModule {

    public static Receiver becomingNoisyReceiver() {
        // The action string is taken from the StringLookup table by index rather than from a named
        // Android constant.
        IntentFilter filter = new IntentFilter(StringLookup.lookup(2237));
        return new SkyBroadcastReceiver(mainAppContext(), filter);
    }

    public static Receiver networkChangeReceiver() {
        return new SkyBroadcastReceiver(mainAppContext(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
