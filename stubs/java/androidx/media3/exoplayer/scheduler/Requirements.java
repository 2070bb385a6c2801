// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.exoplayer.scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.PowerManager;

public final class Requirements {
    public static final int NETWORK = 1;
    public static final int NETWORK_UNMETERED = 2;
    public static final int DEVICE_IDLE = 4;
    public static final int DEVICE_CHARGING = 8;

    private final int requirements;

    public Requirements(int requirements) {
        this.requirements = requirements;
    }

    public int getRequirements() {
        return requirements;
    }

    /** The requirements the device does not meet now. */
    public int getNotMetRequirements(Context context) {
        int notMet = 0;
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // Only a missing active network counts here, unlike the library, which on newer Android
        // versions also counts a network whose internet connectivity is not validated.
        if ((requirements & (NETWORK | NETWORK_UNMETERED)) != 0 && capabilities == null) {
            notMet |= requirements & (NETWORK | NETWORK_UNMETERED);
        } else if ((requirements & NETWORK_UNMETERED) != 0
                && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            notMet |= NETWORK_UNMETERED;
        }
        if ((requirements & DEVICE_CHARGING) != 0) {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                notMet |= DEVICE_CHARGING;
            }
        }
        // Calls isDeviceIdleMode with no API level check, unlike the library, which uses that call
        // only from Android 6.0 on.
        if ((requirements & DEVICE_IDLE) != 0 && !context.getSystemService(PowerManager.class).isDeviceIdleMode()) {
            notMet |= DEVICE_IDLE;
        }
        return notMet;
    }
}
