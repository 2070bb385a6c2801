// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

import android.content.Context;
import com.conviva.api.system.SystemInterface;

public final class AndroidSystemInterfaceFactory {
    private AndroidSystemInterfaceFactory() {
    }

    public static SystemInterface buildSecure(Context context) {
        return new SystemInterface(context != null);
    }
}
