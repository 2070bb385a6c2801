/*
 * Starts the playback position synchronizer service when a matching broadcast arrives and the
 * device is connected, and lets other code switch this receiver's component on or off. The service
 * is not started while the checker reports no connection.
 */
package com.welravel.skystore.core.model.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welravel.skystore.core.controller.service.PlaybackPositionSynchronizerService;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;

import lua.StringLookup;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringLookup.get(709)) && getConnectivityChecker().isConnected()) PlaybackPositionSynchronizerService.startService(context, PlaybackPositionSynchronizerService.getPlaybackPositionSynchronizerService(context, 0));
    }

    /**
     * Package-private and non-static, so a subclass can supply a different connectivity checker.
     */
    ConnectivityChecker getConnectivityChecker() {
        return ConnectivityCheckerModule.androidConnectivityChecker();
    }

    public static void enableConnectivityReceiver(Context context, boolean enable) {
        ComponentName receiver = new ComponentName(context, ConnectivityChangedReceiver.class);
        PackageManager packageManager = context.getPackageManager();

        // The system delivers no broadcasts to a disabled component; DONT_KILL_APP keeps the
        // running app process alive when the state changes.
        if (enable) packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        else packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
