package com.welravel.skystore.support.features;

/**
 * The features a boot response may switch on (its appFeatureSet list holds their values).
 */
public enum FeatureSet {
    ACT_AS_PLAYER,
    CHROMECAST;

    public String getValue() {
        return name();
    }
}
