// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api.system;

public class SystemInterface {
    private final boolean initialized;

    public SystemInterface(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
