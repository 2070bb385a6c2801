// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast;

public class CastDevice {
    private final String modelName;

    public CastDevice(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
