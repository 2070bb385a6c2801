// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

import com.conviva.api.system.SystemInterface;

public class SystemFactory {
    final SystemInterface systemInterface;
    final SystemSettings settings;

    public SystemFactory(SystemInterface systemInterface, SystemSettings settings) {
        this.systemInterface = systemInterface;
        this.settings = settings;
    }
}
